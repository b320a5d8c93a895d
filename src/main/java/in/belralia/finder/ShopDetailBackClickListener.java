package in.belralia.finder;

import android.view.View;

/**
 * The toolbar's back arrow does what the back key does.
 */
class ShopDetailBackClickListener implements View.OnClickListener {
    final ShopDetailActivity activity;

    ShopDetailBackClickListener(ShopDetailActivity activity) { this.activity = activity; }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
