/*
 * Connects the finder dashboard's paging state to an endless-scroll base class and requests the
 * next page after a one-second delay.
 */
package in.belralia.finder;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import in.belralia.finder.utils.EndlessScrollBase;

class FinderEndlessScrollListener extends EndlessScrollBase {
    final FinderDashboard dashboard;

    FinderEndlessScrollListener(FinderDashboard dashboard, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.dashboard = dashboard;
    }

    @Override
    public int getVisibleThreshold() {
        // The threshold reported to the base class is the dashboard's total page count.
        return dashboard.totalPages;
    }

    @Override
    public boolean isLoading() {
        return dashboard.isLoading;
    }

    @Override
    public boolean isLastPage() {
        return dashboard.isLastPage;
    }

    @Override
    protected void loadMore() {
        // The loading flag is set before the delay, so further scroll events do not schedule more
        // loads while one is pending.
        dashboard.isLoading = true;

        new Handler().postDelayed(new FinderScrollLoadRunnable(this), 1000);
    }
}
