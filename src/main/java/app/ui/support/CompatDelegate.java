/*
 * Holds process-wide static state shared by all delegates: weak references to live delegates, the
 * last stored locale set, and whether those locales were synced.
 */
package app.ui.support;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import locale.LocaleSet;

public abstract class CompatDelegate {

    /**
     * Weak references do not keep a delegate alive, so entries may be cleared once a delegate is
     * collected.
     */
    public static final List<WeakReference<CompatDelegate>> activeDelegates = new ArrayList<>();

    public static LocaleSet storedLocales;

    public static boolean localesSynced;
}
