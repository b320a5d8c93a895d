package in.belralia.finder;

import android.os.Handler;

import androidx.recyclerview.widget.LinearLayoutManager;

import in.belralia.finder.utils.EndlessScrollBase;

/**
 * Links the base scroll listener to the dashboard's paging state: page number, loading flag and
 * more-pages flag.
 */
class FinderEndlessScrollListener extends EndlessScrollBase {
    final FinderDashboard dashboard;

    FinderEndlessScrollListener(FinderDashboard dashboard, LinearLayoutManager layoutManager) {
        super(layoutManager);
        this.dashboard = dashboard;
    }

    @Override
    public int getVisibleThreshold() {
        return dashboard.defaultPage;
    }

    @Override
    public boolean isLoading() {
        return dashboard.isRefreshing;
    }

    @Override
    public boolean isLastPage() {
        return dashboard.hasMorePages;
    }

    @Override
    protected void loadMore() {
        dashboard.hasMorePages = true;

        // The fetch runs 1000 ms later on the handler of the thread that created it.
        new Handler().postDelayed(new FinderScrollLoadRunnable(this), 1000);
    }
}
