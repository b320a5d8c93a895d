/*
 * Item-tap handler for the provider dashboard's shop list that opens ShopDetailActivity with the
 * tapped shop; long presses are ignored.
 */
package in.belralia.finder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;

import in.belralia.finder.adapter.ShopListAdapter.OnShopListActionListener;
import in.belralia.finder.model.ProviderShopModel;

class ShopItemClickListener implements OnShopListActionListener {

    final ProviderDashboardActivity activity;

    ShopItemClickListener(ProviderDashboardActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onItemLongClick(ProviderShopModel model, int pos) {

    }

    /**
     * The shop travels as a Serializable under "ServiceProviderDetailModel", the tapped view is
     * the shared element of the scene transition, and the result comes back to the activity under
     * request code 585.
     */
    @Override
    public void onItemClick(ProviderShopModel shopModel, View view) {
        Intent shopDetails = new Intent(activity, ShopDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("ServiceProviderDetailModel", shopModel);
        shopDetails.putExtras(bundle);
        String transitionName = activity.getString(R.string.transition);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, transitionName);
        ActivityCompat.startActivityForResult(activity, shopDetails, 585, options.toBundle());
    }
}
