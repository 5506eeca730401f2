/*
 * Keeps a reference to one Toolbar, fixed at construction.
 */
package widget;

import androidx.appcompat.widget.Toolbar;

public final class ToolbarDecor {

    public final Toolbar toolbar;

    public ToolbarDecor(Toolbar toolbar) {
        this.toolbar = toolbar;
    }
}
