// Stand-in for the AppCompat toolbar widget, which cannot be had here.
package androidx.appcompat.widget;

import androidx.core.view.MenuHostHelper;

import menu.MenuCallback;

public class Toolbar {

    /**
     * Built at once here; the AndroidX Toolbar leaves it null until first needed.
     */
    public ActionMenuView mMenuView = new ActionMenuView();

    public MenuCallback mMenuBuilderCallback;

    public MenuHostHelper mMenuHostHelper = new MenuHostHelper();
}
