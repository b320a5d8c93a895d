/*
 * Starts navigation to a listed shop when its icon is tapped, handing the adapter's activity and
 * the bound model's latitude and longitude to AppUtils.openNavigation.
 */
package in.belralia.finder.adapter;

import android.view.View;

import in.belralia.finder.model.ProviderShopModel;
import in.belralia.finder.utils.AppUtils;

class ShopListNavigateListener implements View.OnClickListener {
    final ShopListAdapter owner;
    final ProviderShopModel shop;

    ShopListNavigateListener(ShopListAdapter owner, ProviderShopModel shop) {
        this.owner = owner;
        this.shop = shop;
    }

    @Override
    public void onClick(View view) {
        AppUtils.openNavigation(this.owner.activity, shop.getShopLatitude(), shop.getShopLongitude());
    }
}
