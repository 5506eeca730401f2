/*
 * Trims the CascadingPopup's stack of shown popups from next to the top. It then pushes the item's
 * submenu if the item is enabled and has one.
 */
package menu;

import java.util.List;

import app.ui.support.TypedHolder;

public final class HoverRunnable implements Runnable {

    public final TypedHolder holder;

    public final PopupInfo next;

    public final MenuEntry item;

    public HoverRunnable(TypedHolder holder, PopupInfo next, MenuEntry item, MenuModel menu) {
        this.holder = holder;
        this.next = next;
        this.item = item;
    }

    @Override
    public void run() {
        // The holder's value must be a CascadingPopup, or the cast throws ClassCastException.
        List<PopupInfo> shownMenus = ((CascadingPopup) this.holder.value).shownMenus;
        // Closes next and every popup shown after it; a null next is not in the list.
        int index = shownMenus.indexOf(this.next);
        // For example, with popups A, B and C shown and next equal to B, index is 1, so C and then
        // B are closed, leaving A.
        while (index >= 0 && shownMenus.size() > index) {
            shownMenus.remove(shownMenus.size() - 1).menu.close(false);
        }
        if (this.item.isEnabled() && this.item.hasSubMenu()) {
            // getSubMenu returns a SubMenuModel, which extends MenuModel, so this cast always
            // holds.
            shownMenus.add(new PopupInfo((MenuModel) this.item.getSubMenu()));
        }
    }
}
