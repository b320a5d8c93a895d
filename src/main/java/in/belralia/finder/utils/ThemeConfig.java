/*
 * Static values shared across the app. IMAGE_FILE_NAME is built from app_name when the class
 * loads, so the application context must exist first; themeColor and themeStyle are kept in step
 * by ThemeApplier.
 */
package in.belralia.finder.utils;

import in.belralia.finder.R;
import in.belralia.finder.application.ServiceProviderApplication;

public class ThemeConfig {
    public static final String IMAGE_FILE_NAME = ServiceProviderApplication.getAppContext().getResources().getString(R.string.app_name) + ".jpg";
    public static int requestCodeOne = 1000;
    public static int requestCodeTwo = 1001;
    public static int themeColor = -1499549;
    public static int themeStyle = R.style.AppTheme;
}
