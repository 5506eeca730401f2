/*
 * Casts an untyped handle to the platform LocaleManager so it can read or set the app's locales.
 */
package app.ui.support;

import android.app.LocaleManager;
import android.os.LocaleList;

final class LocaleManagerAccess {

    /**
     * The argument must be a LocaleManager, or the cast throws ClassCastException.
     */
    static LocaleList getApplicationLocales(Object localeManager) {
        return ((LocaleManager) localeManager).getApplicationLocales();
    }

    static void setApplicationLocales(Object localeManager, LocaleList locales) {
        ((LocaleManager) localeManager).setApplicationLocales(locales);
    }
}
