/*
 * Reports a long press on a shop list card to the adapter's listener with the bound model and the
 * card's tagged position, returning true to consume the press.
 */
package in.belralia.finder.adapter;

import android.view.View;

import in.belralia.finder.model.ProviderShopModel;

class ShopListLongClickListener implements View.OnLongClickListener {
    final ShopListAdapter owner;
    final ProviderShopModel shop;
    ShopListLongClickListener(ShopListAdapter owner, ProviderShopModel shop) {
        this.owner = owner;
        this.shop = shop;
    }

    @Override
    public boolean onLongClick(View view) {
        owner.listener.onItemLongClick(shop, (Integer) view.getTag());
        return  true;
    }
}
