/*
 * Wraps platform locales behind an Object field; EMPTY holds an empty LocaleList.
 */
package locale;

import android.os.LocaleList;

public final class LocaleSet {

    public static final LocaleSet EMPTY = new LocaleSet(new PlatformLocales(LocaleList.getEmptyLocaleList()));

    public final Object impl;

    public LocaleSet(PlatformLocales impl) {
        this.impl = impl;
    }
}
