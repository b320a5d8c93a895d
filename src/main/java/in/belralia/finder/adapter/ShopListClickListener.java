/*
 * Forwards a tap on a shop list card to the owning adapter's listener, with the model captured at
 * bind time and the tapped view.
 */
package in.belralia.finder.adapter;

import android.view.View;

import in.belralia.finder.model.ProviderShopModel;

class ShopListClickListener implements View.OnClickListener {
    final ShopListAdapter owner;
    final ProviderShopModel shop;
    ShopListClickListener(ShopListAdapter owner, ProviderShopModel shop) {
        this.owner = owner;
        this.shop = shop;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onItemClick(shop, view);
    }
}
