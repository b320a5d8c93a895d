/*
 * Runnable that, when run, clears exitPressed on the dashboard it was built with.
 */
package in.belralia.finder;

class ResetLoadingTask implements Runnable {
    final FinderDashboard dashboard;

    ResetLoadingTask(FinderDashboard dashboard) {
        this.dashboard = dashboard;
    }

    @Override
    public void run() {
        dashboard.exitPressed = false;
    }
}
