/*
 * Opens the shop detail screen when the details card is tapped, passing the shop as a serializable
 * extra under the key "ServiceProviderDetailModel". The tapped view is the shared element of a
 * scene transition, matched by the transition name from the string resources.
 */
package in.belralia.finder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import in.belralia.finder.model.ProviderShopModel;

class ShopDetailsClickListener implements View.OnClickListener {
    final MarkerClickListener owner;
    final ProviderShopModel shop;

    ShopDetailsClickListener(final MarkerClickListener owner, final ProviderShopModel shop) {
        this.owner = owner;
        this.shop = shop;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(owner.dashboard, ShopDetailActivity.class);

        Bundle bundle = new Bundle();
        bundle.putSerializable("ServiceProviderDetailModel", shop);
        intent.putExtras(bundle);

        String transitionName = owner.dashboard.getString(R.string.transition);
        ActivityOptionsCompat transitionActivityOptions =
                ActivityOptionsCompat.makeSceneTransitionAnimation(owner.dashboard, v, transitionName);

        // ContextCompat.startActivity passes the options bundle along, so the scene transition can
        // run.
        ContextCompat.startActivity(owner.dashboard, intent, transitionActivityOptions.toBundle());
    }
}
