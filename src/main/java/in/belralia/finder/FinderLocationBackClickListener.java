/*
 * Back button handler for the location-fetching screen that behaves like the system Back key.
 */
package in.belralia.finder;

import android.view.View;

class FinderLocationBackClickListener implements View.OnClickListener {
    final FinderCurrentLocationFetchingActivity activity;

    FinderLocationBackClickListener(FinderCurrentLocationFetchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
