/*
 * Ties a Toolbar to a window callback. It wraps the toolbar in a ToolbarDecor, installs a
 * TypedHolder of itself as the toolbar's menu builder callback, and reads the menu back through
 * the toolbar's menu view.
 */
package app.ui.support;

import android.view.Menu;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import widget.ToolbarDecor;

public final class ToolbarBarController {

    public final ToolbarDecor toolbarDecor;

    public final Window.Callback windowCallback;

    public ToolbarBarController(Toolbar toolbar, Window.Callback windowCallback) {
        this.toolbarDecor = new ToolbarDecor(toolbar);
        this.windowCallback = windowCallback;
        toolbar.mMenuBuilderCallback = new TypedHolder(1, this);
    }

    public Menu getMenu() {
        // Follows the chain toolbar, menu view, presenter; a null link throws
        // NullPointerException.
        return this.toolbarDecor.toolbar.mMenuView.mPresenter.menu;
    }
}
