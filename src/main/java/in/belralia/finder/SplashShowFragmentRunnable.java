/*
 * Runs on the UI thread to show the language selection fragment on the splash activity.
 */
package in.belralia.finder;

import in.belralia.finder.fragment.LanguageSelectionFragment;

class SplashShowFragmentRunnable implements Runnable {
    final SplashTimerThread owner;

    SplashShowFragmentRunnable(SplashTimerThread owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.showFragment(new LanguageSelectionFragment(), null);
    }
}
