/*
 * Opens the detail screen for a tapped shop on the finder dashboard with a shared-element
 * transition; long presses do nothing.
 */
package in.belralia.finder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import in.belralia.finder.adapter.ProviderShopDetailAdapter;
import in.belralia.finder.model.ProviderShopModel;

class FinderShopItemClickListener implements ProviderShopDetailAdapter.OnShopDetailActionListener {
    final FinderDashboard dashboard;

    FinderShopItemClickListener(FinderDashboard dashboard) { this.dashboard = dashboard; }

    @Override
    public void onItemLongClick(ProviderShopModel data, int position) {

    }

    @Override
    public void onItemClick(ProviderShopModel data, View mView) {
        Intent intent = new Intent(dashboard, ShopDetailActivity.class);
        Bundle bundle = new Bundle();

        // The model travels as a Serializable extra under this key, which the detail screen must
        // read with the same key.
        bundle.putSerializable("ServiceProviderDetailModel", data);
        intent.putExtras(bundle);
        String transitionName = dashboard.getString(R.string.transition);
        // The tapped view animates into the detail screen; the transition name comes from
        // resources so both screens can use the same one.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(dashboard, mView, transitionName);
        ContextCompat.startActivity(dashboard, intent, options.toBundle());

    }
}
