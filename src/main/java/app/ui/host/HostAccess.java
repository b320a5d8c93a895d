package app.ui.host;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * What a prompt needs from its host: resources, styled attributes, views, theme, root view and
 * context.
 */
public interface HostAccess {

    Resources getResources();

    TypedArray getStyledAttributes(int resid, int[] attrs);

    View findViewById(int id);

    Resources.Theme getTheme();

    ViewGroup getRootView();

    Context getContext();
}
