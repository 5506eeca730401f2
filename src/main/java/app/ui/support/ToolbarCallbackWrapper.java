/*
 * Implements ToolbarCallback without overriding anything and only holds the ToolbarBarController
 * it was built with.
 */
package app.ui.support;

import widget.ToolbarCallback;

public final class ToolbarCallbackWrapper implements ToolbarCallback {

    public final ToolbarBarController controller;

    public ToolbarCallbackWrapper(ToolbarBarController controller) {
        this.controller = controller;
    }
}
