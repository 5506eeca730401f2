/*
 * Reads the app's stored locale tags from private shared preferences, returning an empty string
 * when none were saved.
 */
package prefs;

import android.content.Context;

public final class LocaleStore {

    // The tags sit comma-separated under the key "app_locales" in the private preferences file
    // "app_locale_store".
    public static String readLocales(Context context) {
        return context.getSharedPreferences("app_locale_store", Context.MODE_PRIVATE).getString("app_locales", "");
    }
}
