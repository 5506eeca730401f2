/*
 * A menu nested under one item of a parent menu. It reports the parent's root as its own root and
 * forwards icon changes to that item. It keeps its own item list, and its own presenter field
 * receives its change notifications.
 */
package menu;

import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class SubMenuModel extends MenuModel implements SubMenu {

    public final MenuModel parent;

    public final MenuEntry item;

    public SubMenuModel(MenuModel parent, MenuEntry item) {
        this.parent = parent;
        this.item = item;
    }

    @Override
    public MenuModel getRootMenu() {
        // Recurses through parents, so a submenu of a submenu still returns the top-level menu.
        return this.parent.getRootMenu();
    }

    // No popup here shows a header, so the header setters keep nothing.
    @Override
    public SubMenu setHeaderTitle(int titleRes) {
        return this;
    }

    @Override
    public SubMenu setHeaderTitle(CharSequence title) {
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(int iconRes) {
        return this;
    }

    @Override
    public SubMenu setHeaderIcon(Drawable icon) {
        return this;
    }

    @Override
    public SubMenu setHeaderView(View view) {
        return this;
    }

    @Override
    public void clearHeader() {
    }

    @Override
    public SubMenu setIcon(int iconRes) {
        // The icon lives on the parent menu's item, so setIcon here and on that item change the
        // same value.
        this.item.setIcon(iconRes);
        return this;
    }

    @Override
    public SubMenu setIcon(Drawable icon) {
        this.item.setIcon(icon);
        return this;
    }

    @Override
    public MenuItem getItem() {
        // Returns the item in the parent menu that opens this submenu.
        return this.item;
    }
}
