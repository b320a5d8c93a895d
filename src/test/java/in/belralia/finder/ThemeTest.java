/*
 * Checks the theme colour chosen in settings. Tapping a colour row stores that colour under
 * KEY_THEME_COLOR, and a screen opened afterwards resolves colorPrimary to it. ThemeApplier maps
 * each offered colour to a style of that colour and any other value to AppTheme. The tests write
 * the static ThemeConfig fields, so defaultTheme puts them back after each test.
 */
package in.belralia.finder;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import in.belralia.finder.utils.PreferenceStore;
import in.belralia.finder.utils.ThemeApplier;
import in.belralia.finder.utils.ThemeConfig;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.*;

/** Change the theme colour. */
public class ThemeTest extends FinderTestBase {

    /**
     * An ARGB colour held as an int; the first test expects one of the settings rows to carry it
     * as its tag.
     */
    private static final int TEAL = -16738680;

    /**
     * Without this reset, the colour and style a test leaves in the static ThemeConfig would carry
     * into the screens of the next test.
     */
    @After
    public void defaultTheme() {
        ThemeConfig.themeColor = -1499549;
        ThemeConfig.themeStyle = R.style.AppTheme;
    }

    /**
     * Resolves colorPrimary through the activity's theme, following references because of the true
     * argument, and fails the test if the theme does not define it.
     */
    private static int primary(Activity activity) {
        TypedValue value = new TypedValue();
        assertTrue(activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true));
        return value.data;
    }

    private static ViewGroup colorRows(Activity settings) {
        return settings.findViewById(R.id.ll_theme_colors);
    }

    @Test
    public void aTappedColourIsSavedAndTheNextScreenUsesIt() {
        SettingActivity settings = open(SettingActivity.class);
        ViewGroup rows = colorRows(settings);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Rows carry their colour as an Integer tag, so boxing TEAL makes equals compare
            // values; a row whose tag is not that Integer, such as the label, is passed over.
            if (Integer.valueOf(TEAL).equals(row.getTag())) {
                assertTrue(row.performClick());
            }
        }
        assertEquals(TEAL, PreferenceStore.getInt("KEY_THEME_COLOR", -1));

        // A screen opened after the tap takes the stored colour as its primary.
        assertEquals(TEAL, primary(open(UserTypeSelectionActivity.class)));
    }

    @Test
    public void everyOfferedColourMapsToAStyleOfThatColourAndOthersToTheDefault() {
        ViewGroup rows = colorRows(open(SettingActivity.class));
        Activity probe = open(UserTypeSelectionActivity.class);
        assertEquals(21, rows.getChildCount()); // the label and 20 colours
        // Starts at 1 to skip the label row at index 0.
        for (int i = 1; i < rows.getChildCount(); i++) {
            int color = (Integer) rows.getChildAt(i).getTag();
            ThemeConfig.themeColor = color;
            new ThemeApplier().resolveThemeStyle();
            // Reads colorPrimary straight from the style that was picked, not from the probe's own
            // theme; the probe only supplies a context.
            assertEquals(color, probe.obtainStyledAttributes(ThemeConfig.themeStyle,
                    new int[]{R.attr.colorPrimary}).getColor(0, 0));
        }
        // TEAL + 1 is one off an offered colour, so the lookup must match exactly, not
        // approximately.
        for (int unlisted : new int[]{-1, 0, TEAL + 1}) {
            ThemeConfig.themeColor = unlisted;
            new ThemeApplier().resolveThemeStyle();
            assertEquals(R.style.AppTheme, ThemeConfig.themeStyle);
        }
    }
}
