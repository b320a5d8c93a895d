package app.ui.host;

import android.view.ViewGroup;

import in.belralia.finder.FinderTestBase;
import in.belralia.finder.R;
import in.belralia.finder.SettingActivity;

import org.junit.Test;

import static org.junit.Assert.*;

/** A prompt reaches its activity through HostAccess. */
public class ActivityHostTest extends FinderTestBase {

    @Test
    public void givesTheActivitysResourcesAttributesViewsThemeRootAndContext() {
        SettingActivity activity = open(SettingActivity.class);
        HostAccess host = new ActivityHost(activity);

        assertEquals(activity.getString(R.string.app_name), host.getResources().getString(R.string.app_name));
        assertEquals(0xFF009688, host.getStyledAttributes(R.style.AppTheme_teal, new int[]{R.attr.colorPrimary})
                .getColor(0, 0));
        ViewGroup colours = (ViewGroup) host.findViewById(R.id.ll_theme_colors);
        assertEquals(21, colours.getChildCount());
        assertSame(activity.getTheme(), host.getTheme());
        assertSame(colours, host.getRootView().findViewById(R.id.ll_theme_colors));
        assertSame(activity.getWindow().getDecorView(), host.getRootView());
        assertSame(activity, host.getContext());
    }
}
