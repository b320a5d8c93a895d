// Stand-in for the whinc RatingBar view: shows setCount(n) filled stars out of five as text.
package com.whinc.widget.ratingbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RatingBar extends LinearLayout {
    private final TextView stars;

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        stars = new TextView(context);
        addView(stars);
        setCount(0);
    }

    public void setCount(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 5; i++) text.append(i < count ? '\u2605' : '\u2606');
        stars.setText(text);
    }
}
