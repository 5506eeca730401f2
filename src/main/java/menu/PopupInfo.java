/*
 * Records one shown popup by the menu it displays.
 */
package menu;

public final class PopupInfo {

    public final MenuModel menu;

    public PopupInfo(MenuModel menu) {
        this.menu = menu;
    }
}
