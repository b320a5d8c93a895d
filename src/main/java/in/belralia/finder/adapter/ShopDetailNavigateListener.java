/*
 * Opens navigation to a shop when its icon is tapped, passing the owning adapter's activity and
 * the bound model's latitude and longitude to AppUtils.openNavigation.
 */
package in.belralia.finder.adapter;

import android.view.View;

import in.belralia.finder.model.ProviderShopModel;
import in.belralia.finder.utils.AppUtils;

class ShopDetailNavigateListener implements View.OnClickListener {
    final ProviderShopDetailAdapter owner;
    final ProviderShopModel shop;

    ShopDetailNavigateListener(ProviderShopDetailAdapter owner, ProviderShopModel shop) {
        this.owner = owner;
        this.shop = shop;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openNavigation(this.owner.activity, shop.getShopLatitude(), shop.getShopLongitude());
    }
}
