/*
 * Picks the app style for the current theme color by matching ThemeConfig.themeColor against fixed
 * integer values and storing the chosen style id in ThemeConfig.themeStyle. Any unmatched value,
 * including the -1 that getThemeColor and the preference default produce, selects AppTheme. The
 * class holds no state, so resolveThemeStyle must run again whenever themeColor changes.
 */
package in.belralia.finder.utils;

import in.belralia.finder.R;

public class ThemeApplier {
    public void resolveThemeStyle() {
        // Matching is by exact int equality, so a color differing in any bit from every case falls
        // through to the default.
        switch (ThemeConfig.themeColor) {
            case -16777216:
                ThemeConfig.themeStyle = R.style.AppTheme_black;
                break;
            case -16738680:
                ThemeConfig.themeStyle = R.style.AppTheme_teal;
                break;
            case -16728876:
                ThemeConfig.themeStyle = R.style.AppTheme_cyan;
                break;
            case -16537100:
                ThemeConfig.themeStyle = R.style.AppTheme_skyblue;
                break;
            case -14575885:
                ThemeConfig.themeStyle = R.style.AppTheme_bluee;
                break;
            case -12627531:
                ThemeConfig.themeStyle = R.style.AppTheme_blue;
                break;
            case -11751600:
                ThemeConfig.themeStyle = R.style.AppTheme_green;
                break;
            case -10453621:
                ThemeConfig.themeStyle = R.style.AppTheme_gray;
                break;
            case -10011977:
                ThemeConfig.themeStyle = R.style.AppTheme_violet;
                break;
            case -8825528:
                ThemeConfig.themeStyle = R.style.AppTheme_brown;
                break;
            case -7617718:
                ThemeConfig.themeStyle = R.style.AppTheme_lgreen;
                break;
            case -6543440:
                ThemeConfig.themeStyle = R.style.AppTheme_darpink;
                break;
            case -6381922:
                ThemeConfig.themeStyle = R.style.AppTheme_grey;
                break;
            case -3285959:
                ThemeConfig.themeStyle = R.style.AppTheme_lime;
                break;
            // This case equals ThemeConfig's initial themeColor, so resolving before any color is
            // assigned selects AppTheme_pink.
            case -1499549:
                ThemeConfig.themeStyle = R.style.AppTheme_pink;
                break;
            case -769226:
                ThemeConfig.themeStyle = R.style.AppTheme_red;
                break;
            case -43230:
                ThemeConfig.themeStyle = R.style.AppTheme_dorange;
                break;
            case -26624:
                ThemeConfig.themeStyle = R.style.AppTheme_orange;
                break;
            case -16121:
                ThemeConfig.themeStyle = R.style.AppTheme_amber;
                break;
            case -5317:
                ThemeConfig.themeStyle = R.style.AppTheme_yellow;
                break;
            // Every unlisted value ends here, which keeps themeStyle set to a valid style
            // resource.
            default:
                ThemeConfig.themeStyle = R.style.AppTheme;
                break;
        }
    }
}
