/*
 * Adapts an Activity to the HostAccess interface, so code that needs resources, styled attributes,
 * the theme, views or a Context can work through a host rather than the Activity itself. Each
 * method forwards to the wrapped activity. The root view is the window's decor view, cast to
 * ViewGroup.
 */
package app.ui.host;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

public class ActivityHost implements HostAccess {

    private final Activity activity;

    public ActivityHost(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Resources getResources() {
        return activity.getResources();
    }

    @Override
    public TypedArray getStyledAttributes(int resid, int[] attrs) {
        return activity.obtainStyledAttributes(resid, attrs);
    }

    @Override
    public View findViewById(int id) {
        return activity.findViewById(id);
    }

    @Override
    public Resources.Theme getTheme() {
        return activity.getTheme();
    }

    @Override
    public ViewGroup getRootView() {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @Override
    public Context getContext() {
        return activity;
    }
}
