/*
 * Forwards a tap on a shop card to the owning adapter's listener, passing the model captured at
 * bind time and the tapped view.
 */
package in.belralia.finder.adapter;

import android.view.View;

import in.belralia.finder.model.ProviderShopModel;

class ShopDetailClickListener implements View.OnClickListener {
    final ProviderShopDetailAdapter owner;
    final ProviderShopModel shop;
    ShopDetailClickListener(ProviderShopDetailAdapter owner, ProviderShopModel shop) {
        this.owner = owner;
        this.shop = shop;
    }

    @Override
    public void onClick(View view) {
        owner.listener.onItemClick(shop, view);
    }
}
