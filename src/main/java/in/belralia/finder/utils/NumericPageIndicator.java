package in.belralia.finder.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import in.belralia.finder.d.PageChangeListener;

/**
 * Shows "current / count" for a ViewPager and follows its page changes.
 */
public class NumericPageIndicator extends TextView implements PageChangeListener {

    private ViewPager viewPager;

    public NumericPageIndicator(Context context) {
        super(context);
    }

    public NumericPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(this);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        setText((viewPager.getCurrentItem() + 1) + " / " + viewPager.getAdapter().getCount());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        notifyDataSetChanged();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
