/*
 * Tracks whether a menu's overflow is shown, letting it open only while the menu has at least one
 * visible item.
 */
package widget;

import menu.MenuModel;
import menu.PresenterCallback;

public class OverflowPresenter {

    public final MenuModel menu;

    public PresenterCallback callback;

    public boolean overflowShowing;

    public OverflowPresenter(MenuModel menu) {
        this.menu = menu;
        // Registers itself on the menu during construction, so the menu holds this presenter
        // before any other call is made.
        menu.presenter = this;
    }

    public void showOverflow() {
        if (this.menu.hasVisibleItems()) {
            this.overflowShowing = true;
        }
    }

    public boolean isOverflowShowing() {
        return this.overflowShowing;
    }

    // Told of each dispatched menu change: an overflow with nothing left to show hides.
    public void onMenuChanged() {
        if (!this.menu.hasVisibleItems()) {
            this.overflowShowing = false;
        }
    }
}
