/*
 * A list-backed Menu. Structural changes and item visibility changes all go through
 * onItemsChanged. That method notifies the OverflowPresenter, or, while dispatch is stopped, only
 * records that a change happened and replays one notification when dispatch restarts. Items stay
 * in insertion order. Submenus are SubMenuModels linked to their item. Closing only clears the
 * presenter's overflowShowing flag.
 */
package menu;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import java.util.ArrayList;

import widget.OverflowPresenter;

public class MenuModel implements Menu {

    public final ArrayList<MenuEntry> items = new ArrayList<>();

    public OverflowPresenter presenter;

    /**
     * Set between stopDispatchingChanges and startDispatchingChanges. Calls do not nest: a single
     * start ends any number of stops.
     */
    public boolean dispatchStopped;

    /**
     * Records that at least one change was held back, so many changes produce one notification.
     */
    public boolean changedWhileStopped;

    public void stopDispatchingChanges() {
        this.dispatchStopped = true;
    }

    public void startDispatchingChanges() {
        this.dispatchStopped = false;
        // For example, stop, add three items, then start: the presenter gets one onMenuChanged
        // call, not three.
        if (this.changedWhileStopped) {
            this.changedWhileStopped = false;
            onItemsChanged();
        }
    }

    public void onItemsChanged() {
        if (this.dispatchStopped) {
            this.changedWhileStopped = true;
        } else if (this.presenter != null) {
            this.presenter.onMenuChanged();
        }
    }

    /**
     * A top-level menu is its own root; SubMenuModel overrides this to walk up through its parent.
     */
    public MenuModel getRootMenu() {
        return this;
    }

    public void close(boolean allMenusAreClosing) {
        if (this.presenter != null) {
            // Closing only marks the overflow as not showing; the items are left untouched.
            this.presenter.overflowShowing = false;
        }
    }

    @Override
    public MenuItem add(CharSequence title) {
        // Group, id and order default to 0, so items added this way all share id 0 and findItem
        // returns the first of them.
        return add(0, 0, 0, title);
    }

    @Override
    public MenuItem add(int titleRes) {
        return add(0, 0, 0, titleRes);
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, int titleRes) {
        // Uses the system resources, so app resource ids do not resolve here.
        return add(groupId, itemId, order, Resources.getSystem().getText(titleRes));
    }

    @Override
    public MenuItem add(int groupId, int itemId, int order, CharSequence title) {
        // Each add notifies once, so adding many items while dispatching triggers one refresh per
        // item.
        MenuEntry item = new MenuEntry(this, groupId, itemId, order, title);
        this.items.add(item);
        onItemsChanged();
        return item;
    }

    @Override
    public SubMenu addSubMenu(CharSequence title) {
        return addSubMenu(0, 0, 0, title);
    }

    @Override
    public SubMenu addSubMenu(int titleRes) {
        return addSubMenu(0, 0, 0, titleRes);
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, int titleRes) {
        return addSubMenu(groupId, itemId, order, Resources.getSystem().getText(titleRes));
    }

    @Override
    public SubMenu addSubMenu(int groupId, int itemId, int order, CharSequence title) {
        // The item is added and announced before its submenu is attached, so that notification
        // sees the item without a submenu.
        MenuEntry item = (MenuEntry) add(groupId, itemId, order, title);
        item.subMenu = new SubMenuModel(this, item);
        return item.subMenu;
    }

    @Override
    public int addIntentOptions(int groupId, int itemId, int order, ComponentName caller, Intent[] specifics,
            Intent intent, int flags, MenuItem[] outSpecificItems) {
        // Intent options are not supported: no items are added and 0 is returned.
        return 0;
    }

    @Override
    public void removeItem(int id) {
        // Only the first item with the id is removed. If none matches, findItem returns null, the
        // list is unchanged, and a change is still announced.
        this.items.remove(findItem(id));
        onItemsChanged();
    }

    @Override
    public void removeGroup(int groupId) {
        // Removes every item in the group, then notifies once.
        this.items.removeIf(item -> item.getGroupId() == groupId);
        onItemsChanged();
    }

    @Override
    public void clear() {
        this.items.clear();
        onItemsChanged();
    }

    // Group-wide changes are left to each item's own setters.
    @Override
    public void setGroupCheckable(int group, boolean checkable, boolean exclusive) {
    }

    @Override
    public void setGroupVisible(int group, boolean visible) {
    }

    @Override
    public void setGroupEnabled(int group, boolean enabled) {
    }

    @Override
    public boolean hasVisibleItems() {
        // Stops at the first visible item; an empty menu returns false.
        for (MenuEntry item : this.items) {
            if (item.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public MenuItem findItem(int id) {
        // The first match wins when ids repeat; null is returned if none matches.
        for (MenuEntry item : this.items) {
            if (item.getItemId() == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    public int size() {
        return this.items.size();
    }

    @Override
    public MenuItem getItem(int index) {
        // The index is in insertion order; an index out of range throws IndexOutOfBoundsException.
        return this.items.get(index);
    }

    @Override
    public void close() {
        // The no-argument close is treated as all menus closing.
        close(true);
    }

    @Override
    public boolean performShortcut(int keyCode, KeyEvent event, int flags) {
        // Shortcuts and identifier actions are never performed here, so these methods always
        // return false.
        return false;
    }

    @Override
    public boolean isShortcutKey(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean performIdentifierAction(int id, int flags) {
        return false;
    }

    @Override
    public void setQwertyMode(boolean isQwerty) {
    }
}
