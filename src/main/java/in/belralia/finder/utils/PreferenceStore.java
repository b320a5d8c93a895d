/*
 * Static wrapper over one private SharedPreferences file and a single shared Editor.
 * initPreferences must run before any get or put, because both fields start null. Every put
 * commits synchronously. rewritePreferences saves a fixed set of keys, clears everything, and
 * writes those keys back.
 */
package in.belralia.finder.utils;

import android.content.Context;
import android.content.SharedPreferences;

import in.belralia.finder.application.ServiceProviderApplication;

public class PreferenceStore {

    private static SharedPreferences preferences;
    /**
     * One editor is reused by every put, so each commit also writes any other change still pending
     * on it.
     */
    private static SharedPreferences.Editor editor;

    public static int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public static Float getFloat(String key, float defValue) {
        return preferences.getFloat(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /*it will clear preference and will store only selected default values*/
    public static void rewritePreferences() {
        /*store values which you do not want to clear*/
        String shopTypes = getString("KEY_SHOP_TYPES", "");
        String language = getString("KEY_LANGUAGE", "");
        String languageCode = getString("KEY_LANGUAGE_CODE", "");
        String imagesForUpload = getString("KEY_IMAGES_FOR_UPLOAD", "");
        boolean isImageSyncInProgress = getBoolean("KEY_IS_IMAGE_SYNC_IN_PROGRESS", false);
        int finderShopTypeCode = getInt("KEY_FINDER_SEARCHED_SHOP_TYPE_CODE", -1);
        float latitude = getFloat("KEY_LATITUDE", 0);
        float longitude = getFloat("KEY_LONGITUDE", 0);
        String currentLocationCity = getString("KEY_CURRENT_LOCATION_CITY", "");
        String currentLocationState = getString("KEY_CURRENT_LOCATION_STATE", "");
        String currentLocationCountry = getString("KEY_CURRENT_LOCATION_COUNTRY", "");
        // Keys missing before the reset are written back with these defaults, such as -1 here and
        // 0 for latitude and longitude, so they exist after the call.
        Integer themeColor = getInt("KEY_THEME_COLOR",-1);

        /*clear preferences*/
        editor.clear();
        // The clear is committed on its own before the saved values are put back one commit at a
        // time.
        editor.commit();

        /*save limited things to preference*/
        putString("KEY_SHOP_TYPES", shopTypes);
        putString("KEY_LANGUAGE", language);
        putString("KEY_LANGUAGE_CODE", languageCode);
        putString("KEY_IMAGES_FOR_UPLOAD", imagesForUpload);
        putBoolean("KEY_IS_IMAGE_SYNC_IN_PROGRESS", isImageSyncInProgress);
        putInt("KEY_FINDER_SEARCHED_SHOP_TYPE_CODE", finderShopTypeCode);
        putFloat("KEY_LATITUDE", latitude);
        putFloat("KEY_LONGITUDE", longitude);
        putString("KEY_CURRENT_LOCATION_CITY", currentLocationCity);
        putString("KEY_CURRENT_LOCATION_STATE", currentLocationState);
        putString("KEY_CURRENT_LOCATION_COUNTRY", currentLocationCountry);
        putInt("KEY_THEME_COLOR", themeColor);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Creates the preferences and editor only on the first call, from the application context, so
     * repeated calls are harmless.
     */
    public static void initPreferences() {
        if (preferences == null) {
            preferences = ServiceProviderApplication.getAppContext().getSharedPreferences(
                    "service_prefs", Context.MODE_PRIVATE);
            editor = preferences.edit();
        }
    }

    /**
     * commit writes to disk on the calling thread; its success flag is ignored, as it is in every
     * put.
     */
    public static void putFloat(String key, float value) {
        editor.putFloat(key, value);
        editor.commit();
    }

    public static void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    public static void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }
}
