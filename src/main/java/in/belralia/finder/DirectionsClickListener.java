/*
 * Handles clicks on the directions icon in a shop's details card by opening navigation to that
 * shop's latitude and longitude. It reaches the dashboard through the MarkerClickListener that
 * created it.
 */
package in.belralia.finder;

import android.view.View;

import in.belralia.finder.model.ProviderShopModel;
import in.belralia.finder.utils.AppUtils;

class DirectionsClickListener implements View.OnClickListener {
    final MarkerClickListener owner;
    final ProviderShopModel shop;

    DirectionsClickListener(final MarkerClickListener owner, final ProviderShopModel shop) {
        this.owner = owner;
        this.shop = shop;
    }

    @Override
    public void onClick(View v) {
        AppUtils.openNavigation(owner.dashboard, shop.getShopLatitude(), shop.getShopLongitude());
    }
}
