// Stand-in for the AppCompat action menu view, which cannot be had here.
package androidx.appcompat.widget;

import menu.MenuModel;
import widget.OverflowPresenter;

public class ActionMenuView {

    public OverflowPresenter mPresenter = new OverflowPresenter(new MenuModel());
}
