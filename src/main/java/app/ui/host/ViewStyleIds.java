/*
 * Copies a fixed set of generated view id constants from the app's R class into public static
 * finals, so code in this package can refer to them without importing R. The class is final and
 * holds nothing but these constants.
 */
package app.ui.host;

import in.belralia.finder.R;

public final class ViewStyleIds {

    public static final int ADD = R.id.ADD;
    public static final int MULTIPLY = R.id.MULTIPLY;
    public static final int SCREEN = R.id.SCREEN;
    public static final int SRC_ATOP = R.id.SRC_ATOP;
    public static final int SRC_IN = R.id.SRC_IN;
    public static final int SRC_OVER = R.id.SRC_OVER;
    public static final int bold = R.id.bold;
    public static final int italic = R.id.italic;
    public static final int monospace = R.id.monospace;
    public static final int normal = R.id.normal;
    public static final int sans = R.id.sans;
    public static final int serif = R.id.serif;
    public static final int material_target_prompt_view = R.id.material_target_prompt_view;
}
