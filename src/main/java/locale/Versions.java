/*
 * Reports whether the device runs API level 33 (TIRAMISU) or newer.
 */
package locale;

import android.os.Build;

public final class Versions {

    public static boolean isAtLeastT() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
