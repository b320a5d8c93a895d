/*
 * Filter button handler on the finder dashboard; it makes the shop list visible.
 */
package in.belralia.finder;

import android.view.View;

class FinderFilterButtonClickListener implements View.OnClickListener {
    final FinderDashboard dashboard;

    FinderFilterButtonClickListener(FinderDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void onClick(View view) {
        dashboard.shopRecyclerView.setVisibility(View.VISIBLE);
    }
}
