/*
 * Turns a comma-separated string of language tags into a platform LocaleList.
 */
package app.ui.support;

import android.os.LocaleList;

final class LocaleTags {

    static LocaleList parse(String tags) {
        return LocaleList.forLanguageTags(tags);
    }
}
