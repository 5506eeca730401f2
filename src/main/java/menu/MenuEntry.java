/*
 * A menu item kept in plain fields. Most setters store a value and return this for chaining. Only
 * setVisible tells the owning menu, so its presenter can refresh. Setters taking a resource id
 * resolve it against system resources. An action view can be expanded only once one has been set.
 */
package menu;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ActionProvider;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;

public class MenuEntry implements MenuItem {

    /**
     * The owning menu, which setVisible notifies through onItemsChanged.
     */
    public final MenuModel menu;

    /**
     * MenuModel.removeGroup removes items by this value.
     */
    public final int groupId;

    /**
     * MenuModel.findItem and removeItem look items up by this value; ids are not checked for
     * uniqueness.
     */
    public final int itemId;

    /**
     * Returned by getOrder, but MenuModel keeps its items in insertion order regardless of this
     * value.
     */
    public final int order;

    public CharSequence title;

    /**
     * When null, getTitleCondensed falls back to the full title.
     */
    public CharSequence titleCondensed;

    public Drawable icon;

    public Intent intent;

    public char numericShortcut;

    public char alphabeticShortcut;

    public boolean checkable;

    public boolean checked;

    /**
     * New items start visible and enabled. hasVisibleItems and HoverRunnable read these flags.
     */
    public boolean visible = true;

    public boolean enabled = true;

    /**
     * Set by MenuModel.addSubMenu; a non-null value makes hasSubMenu true.
     */
    public SubMenuModel subMenu;

    public View actionView;

    public ActionProvider actionProvider;

    /**
     * True only after expandActionView found an action view, and until collapseActionView runs.
     */
    public boolean actionViewExpanded;

    public MenuEntry(MenuModel menu, int groupId, int itemId, int order, CharSequence title) {
        this.menu = menu;
        this.groupId = groupId;
        this.itemId = itemId;
        this.order = order;
        this.title = title;
    }

    @Override
    public int getItemId() {
        return this.itemId;
    }

    @Override
    public int getGroupId() {
        return this.groupId;
    }

    @Override
    public int getOrder() {
        return this.order;
    }

    @Override
    public MenuItem setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    @Override
    public MenuItem setTitle(int titleRes) {
        // Resolves through Resources.getSystem, so only framework resource ids work; an app
        // resource id throws Resources.NotFoundException.
        return setTitle(Resources.getSystem().getText(titleRes));
    }

    @Override
    public CharSequence getTitle() {
        return this.title;
    }

    @Override
    public MenuItem setTitleCondensed(CharSequence title) {
        this.titleCondensed = title;
        return this;
    }

    @Override
    public CharSequence getTitleCondensed() {
        // For example, the title "Settings" with no condensed title set returns "Settings".
        return this.titleCondensed != null ? this.titleCondensed : this.title;
    }

    @Override
    public MenuItem setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    @Override
    public MenuItem setIcon(int iconRes) {
        // Uses the same system-resource lookup as setTitle(int), with no theme.
        return setIcon(Resources.getSystem().getDrawable(iconRes, null));
    }

    @Override
    public Drawable getIcon() {
        return this.icon;
    }

    @Override
    public MenuItem setIntent(Intent intent) {
        this.intent = intent;
        return this;
    }

    @Override
    public Intent getIntent() {
        return this.intent;
    }

    @Override
    public MenuItem setShortcut(char numericChar, char alphaChar) {
        // Chains both setters, so one call stores both characters.
        return setNumericShortcut(numericChar).setAlphabeticShortcut(alphaChar);
    }

    @Override
    public MenuItem setNumericShortcut(char numericChar) {
        this.numericShortcut = numericChar;
        return this;
    }

    @Override
    public char getNumericShortcut() {
        return this.numericShortcut;
    }

    @Override
    public MenuItem setAlphabeticShortcut(char alphaChar) {
        this.alphabeticShortcut = alphaChar;
        return this;
    }

    @Override
    public char getAlphabeticShortcut() {
        return this.alphabeticShortcut;
    }

    @Override
    public MenuItem setCheckable(boolean checkable) {
        this.checkable = checkable;
        return this;
    }

    @Override
    public boolean isCheckable() {
        return this.checkable;
    }

    @Override
    public MenuItem setChecked(boolean checked) {
        this.checked = checked;
        return this;
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public MenuItem setVisible(boolean visible) {
        this.visible = visible;
        // Only visibility notifies the menu; the other setters in this class change their field
        // without telling anyone.
        this.menu.onItemsChanged();
        return this;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public MenuItem setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean hasSubMenu() {
        return this.subMenu != null;
    }

    @Override
    public SubMenu getSubMenu() {
        return this.subMenu;
    }

    // Nothing here performs items or lays out action bars, so listeners and show-as-action flags
    // are not kept.
    @Override
    public MenuItem setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        return this;
    }

    @Override
    public ContextMenu.ContextMenuInfo getMenuInfo() {
        // No context menu info is kept, so this is always null.
        return null;
    }

    @Override
    public void setShowAsAction(int actionEnum) {
    }

    @Override
    public MenuItem setShowAsActionFlags(int actionEnum) {
        return this;
    }

    @Override
    public MenuItem setActionView(View view) {
        this.actionView = view;
        return this;
    }

    @Override
    public MenuItem setActionView(int resId) {
        // The model holds no context to inflate a layout with.
        throw new UnsupportedOperationException("setActionView(int)");
    }

    @Override
    public View getActionView() {
        return this.actionView;
    }

    @Override
    public MenuItem setActionProvider(ActionProvider actionProvider) {
        this.actionProvider = actionProvider;
        return this;
    }

    @Override
    public ActionProvider getActionProvider() {
        return this.actionProvider;
    }

    @Override
    public boolean expandActionView() {
        // Expansion succeeds only when an action view is set; otherwise the flag becomes false and
        // false is returned.
        this.actionViewExpanded = this.actionView != null;
        return this.actionViewExpanded;
    }

    @Override
    public boolean collapseActionView() {
        // Reports whether anything was expanded, so two calls in a row after an expansion return
        // true, then false.
        boolean wasExpanded = this.actionViewExpanded;
        this.actionViewExpanded = false;
        return wasExpanded;
    }

    @Override
    public boolean isActionViewExpanded() {
        return this.actionViewExpanded;
    }

    @Override
    public MenuItem setOnActionExpandListener(OnActionExpandListener listener) {
        return this;
    }
}
