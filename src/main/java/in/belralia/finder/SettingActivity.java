package in.belralia.finder;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import in.belralia.finder.utils.PreferenceStore;

/**
 * One row per theme colour; a tap saves it under KEY_THEME_COLOR and recreates the screen in it.
 */
public class SettingActivity extends BaseLocaleActivity implements View.OnClickListener {

    /** The colours ThemeApplier maps to a style. */
    private static final int[] THEME_COLORS = {-16777216, -16738680, -16728876, -16537100, -14575885,
            -12627531, -11751600, -10453621, -10011977, -8825528, -7617718, -6543440, -6381922,
            -3285959, -1499549, -769226, -43230, -26624, -16121, -5317};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        LinearLayout colorList = findViewById(R.id.ll_theme_colors);
        for (int color : THEME_COLORS) {
            View row = getLayoutInflater().inflate(R.layout.item_theme_color, colorList, false);
            row.setBackgroundColor(color);
            row.setTag(color);
            row.setOnClickListener(this);
            colorList.addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        PreferenceStore.putInt("KEY_THEME_COLOR", (Integer) v.getTag());
        recreate();
    }
}
