// Stand-in for the flyn status-bar helper SpecialBarFontUtils (not served): dark status-bar icons.
package flyn;

import android.app.Activity;
import android.view.View;

public class SpecialBarFontUtils {

    public static void setStatusBarDarkIcon(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
