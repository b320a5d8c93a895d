/*
 * Touch handler for the language screen's root view that returns true for every touch, so the
 * events are not passed up to parent views.
 */
package in.belralia.finder.fragment;

import android.view.MotionEvent;
import android.view.View;

class LanguageTouchListener implements View.OnTouchListener {

    final LanguageSelectionFragment owner;

    LanguageTouchListener(LanguageSelectionFragment languageSelectionFragment) {
        this.owner = languageSelectionFragment;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
