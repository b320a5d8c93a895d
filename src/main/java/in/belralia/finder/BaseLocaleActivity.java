/*
 * Base activity that applies the saved language and theme colour before the activity is created,
 * so subclasses that call super.onCreate before inflating get both.
 */
package in.belralia.finder;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;

import in.belralia.finder.utils.PreferenceStore;
import in.belralia.finder.utils.ThemeApplier;
import in.belralia.finder.utils.ThemeConfig;

public class BaseLocaleActivity  extends AppCompatActivity {

    private void applyLocale(){
        // Any exception is printed and the current locale is kept.
        try
        {
            // The stored code becomes the locale's language, and when nothing is stored the
            // default string is used as given.
            String languageCode = PreferenceStore.getString("KEY_LANGUAGE_CODE", "ENGLISH");
            Configuration configuration = getResources().getConfiguration();
            configuration.locale = new Locale(languageCode);
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyLocale();
        int mThemeColorSaved = PreferenceStore.getInt("KEY_THEME_COLOR", -1);
        // -1 means no colour was saved, so the default theme stays; setTheme must run before
        // super.onCreate for the views to be styled with it.
        if (mThemeColorSaved != -1) {
            ThemeConfig.themeColor = mThemeColorSaved;
            new ThemeApplier().resolveThemeStyle();
            setTheme(ThemeConfig.themeStyle);
        }
        super.onCreate(savedInstanceState);
    }
}
