/*
 * Gives ViewPager's page-change callbacks a local name; it adds no methods.
 */
package in.belralia.finder.d;

import androidx.viewpager.widget.ViewPager;

public interface PageChangeListener extends ViewPager.OnPageChangeListener {
}
