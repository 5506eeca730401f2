/*
 * A delegate bound to one context that adds a weak reference to itself to the shared active list
 * when it is built.
 */
package app.ui.support;

import android.content.Context;

import java.lang.ref.WeakReference;

public class CompatDelegateImpl extends CompatDelegate {

    public final Context context;

    public CompatDelegateImpl(Context context) {
        this.context = context;
        // Registering in the constructor lists every instance, and this code never removes
        // entries.
        activeDelegates.add(new WeakReference<>(this));
    }
}
