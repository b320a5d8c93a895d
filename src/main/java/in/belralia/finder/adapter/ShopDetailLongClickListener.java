/*
 * Reports a long press on a shop card to the adapter's listener with the bound model and the
 * card's tagged position, returning true to consume the press.
 */
package in.belralia.finder.adapter;

import android.view.View;

import in.belralia.finder.model.ProviderShopModel;

class ShopDetailLongClickListener implements View.OnLongClickListener {
    final ProviderShopDetailAdapter owner;
    final ProviderShopModel shop;
    ShopDetailLongClickListener(ProviderShopDetailAdapter owner, ProviderShopModel shop) {
        this.owner = owner;
        this.shop = shop;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.listener.onItemLongClick(shop, (Integer) view.getTag());
        return  true;
    }
}
