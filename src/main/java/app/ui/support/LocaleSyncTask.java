/*
 * Copies app-specific locales into the platform locale manager on API 33 and later, guarded by the
 * enabled state of the AppLocalesMetadataHolderService component. run() first reads the locales
 * the framework already holds, through the locale service of the first live CompatDelegate, and
 * writes the tags kept by LocaleStore only when that list is empty. It then enables the component,
 * and on every API level it finally sets CompatDelegate.localesSynced.
 */
package app.ui.support;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.LocaleList;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import locale.LocaleSet;
import locale.PlatformLocales;
import locale.Versions;
import prefs.LocaleStore;

public final class LocaleSyncTask implements Runnable {
    /**
     * Supplies the package manager and the locale service, and is the context LocaleStore reads
     * the stored tags from.
     */
    public final Context context;

    public LocaleSyncTask(Context context) {
        this.context = context;
    }

    // Pushes the stored app locales to the framework once, then marks the metadata service enabled.
    @Override
    public final void run() {
        Context context;
        LocaleSet locales;
        Object localeManager;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context = this.context;
            ComponentName componentName = new ComponentName(context, "androidx.appcompat.app.AppLocalesMetadataHolderService");
            // Enabling the component at the end makes later runs skip the sync.
            if (context.getPackageManager().getComponentEnabledSetting(componentName) != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                if (Versions.isAtLeastT()) {
                    // activeDelegates holds weak references; cleared ones and delegates without a
                    // context are skipped, and if none qualify, localeManager stays null and the
                    // result is LocaleSet.EMPTY.
                    Iterator it = CompatDelegate.activeDelegates.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            localeManager = null;
                            break;
                        }
                        CompatDelegate delegate = (CompatDelegate) ((WeakReference) it.next()).get();
                        if (delegate != null) {
                            Context delegateContext = ((CompatDelegateImpl) delegate).context;
                            if (delegateContext != null) {
                                localeManager = delegateContext.getSystemService(Context.LOCALE_SERVICE);
                                break;
                            }
                        }
                    }
                    if (localeManager != null) {
                        LocaleList localeList = LocaleManagerAccess.getApplicationLocales(localeManager);
                        locales = new LocaleSet(new PlatformLocales(localeList));
                    } else {
                        locales = LocaleSet.EMPTY;
                    }
                } else {
                    LocaleSet stored = CompatDelegate.storedLocales;
                    locales = stored != null ? stored : LocaleSet.EMPTY;
                }
                // A non-empty framework list wins: stored tags are pushed only when the platform
                // holds none for this app.
                if (((PlatformLocales) locales.impl).list.isEmpty()) {
                    String tags = LocaleStore.readLocales(context);
                    Object systemLocaleManager = context.getSystemService(Context.LOCALE_SERVICE);
                    // A missing locale service leaves the locales unset, but the component is
                    // still enabled below.
                    if (systemLocaleManager != null) {
                        LocaleManagerAccess.setApplicationLocales(systemLocaleManager, LocaleTags.parse(tags));
                    }
                }
                context.getPackageManager().setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
            }
        }
        CompatDelegate.localesSynced = true;
    }
}
