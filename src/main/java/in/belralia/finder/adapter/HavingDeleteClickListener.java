/*
 * Removes a row from the owning adapter's list, by the index tagged on the delete icon at bind
 * time, then refreshes every row.
 */
package in.belralia.finder.adapter;

import android.view.View;

class HavingDeleteClickListener implements View.OnClickListener {
    final ProviderShopHavingAdapter owner;

    HavingDeleteClickListener(ProviderShopHavingAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        int position = (int)view.getTag();
        owner.items.remove(position);
        owner.notifyDataSetChanged();
    }
}
