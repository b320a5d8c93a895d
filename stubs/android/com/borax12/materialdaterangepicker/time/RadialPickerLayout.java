// Stand-in for the range picker library's RadialPickerLayout: here a plain frame holding the
// TimePickerDialog's from and to pickers.
package com.borax12.materialdaterangepicker.time;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RadialPickerLayout extends FrameLayout {
    public RadialPickerLayout(Context context) {
        super(context);
    }

    public RadialPickerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
