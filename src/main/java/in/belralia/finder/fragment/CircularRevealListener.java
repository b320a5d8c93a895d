/*
 * Plays a one-time circular reveal on a view once it is laid out, growing from a point near its
 * top-left corner over one second with easing that slows toward the end.
 */
package in.belralia.finder.fragment;

import android.animation.Animator;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.DecelerateInterpolator;

class CircularRevealListener implements View.OnLayoutChangeListener {

    final LanguageSelectionFragment owner;

    CircularRevealListener(LanguageSelectionFragment languageSelectionFragment) {
        this.owner = languageSelectionFragment;
    }

    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Removed first so that later layout passes do not start the reveal again.
        view.removeOnLayoutChangeListener(this);
        Animator revealAnimator = ViewAnimationUtils.createCircularReveal(view, 20, 20, 0.0f, (int) Math.hypot(right, bottom));
        revealAnimator.setInterpolator(new DecelerateInterpolator(2.0f));
        revealAnimator.setDuration(1000);
        revealAnimator.start();
    }
}
