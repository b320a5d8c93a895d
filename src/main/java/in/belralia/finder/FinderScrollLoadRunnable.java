/*
 * Delayed task that asks the finder dashboard to fetch the next page of shops.
 */
package in.belralia.finder;

class FinderScrollLoadRunnable implements Runnable {
    final FinderEndlessScrollListener owner;

    FinderScrollLoadRunnable(FinderEndlessScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.dashboard.fetchShopList();
    }
}
