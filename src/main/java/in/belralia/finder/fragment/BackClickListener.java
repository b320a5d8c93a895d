/*
 * Toolbar navigation handler that casts the owning fragment's activity to AddShopActivity and
 * forwards the click as a back press.
 */
package in.belralia.finder.fragment;

import android.view.View;

import in.belralia.finder.AddShopActivity;

class BackClickListener implements View.OnClickListener {

    final FindShopMapFragment owner;

    BackClickListener(FindShopMapFragment findShopMapFragment) {
        this.owner = findShopMapFragment;
    }

    public void onClick(View view) {
        ((AddShopActivity) this.owner.getActivity()).onBackPressed();
    }
}
