/*
 * Touch handler that reports every touch as consumed, so the view it is attached to takes all
 * touch events it receives.
 */
package in.belralia.finder.fragment;

import android.view.MotionEvent;
import android.view.View;

class ConsumeTouchListener implements View.OnTouchListener {

    final FindShopMapFragment owner;

    ConsumeTouchListener(FindShopMapFragment findShopMapFragment) {
        this.owner = findShopMapFragment;
    }

    public boolean onTouch(View view, MotionEvent motionEvent) {
        return true;
    }
}
