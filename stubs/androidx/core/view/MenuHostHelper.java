// Stand-in for the AndroidX core menu host helper, which cannot be had here.
package androidx.core.view;

import java.util.concurrent.CopyOnWriteArrayList;

import fragment.MenuHostProvider;

public class MenuHostHelper {

    public final CopyOnWriteArrayList<MenuHostProvider> menuProviders = new CopyOnWriteArrayList<>();
}
