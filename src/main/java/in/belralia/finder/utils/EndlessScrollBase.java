/*
 * Scroll listener that asks its subclass for the next page once the end of a list is reached. On
 * each scroll it reads the child count, item count and first visible position from the
 * LinearLayoutManager given at construction. Subclasses own the loading and last-page flags and
 * must set them so loadMore is not repeated while a page loads.
 */
package in.belralia.finder.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollBase extends RecyclerView.OnScrollListener {

    LinearLayoutManager layoutManager;

    public EndlessScrollBase(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract boolean isLoading();

    public abstract boolean isLastPage();

    protected abstract void loadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (!isLoading() && !isLastPage()) {
            // Example: 5 visible items from position 15 with 20 in total gives 20 >= 20, so a load
            // starts, provided the total meets the threshold. A first position of -1 on an empty
            // list blocks loading.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0
                    && totalItemCount >= getVisibleThreshold()) {
                loadMore();
            }
        }
    }

    public abstract int getVisibleThreshold();
}
