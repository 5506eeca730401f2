// Stand-in for a Flutter platform view draw listener, which cannot be had here.
package io.flutter.plugin.platform;

import android.view.View;
import android.view.ViewTreeObserver;

import app.ui.support.TaskRunnable;

public class y_2 implements ViewTreeObserver.OnDrawListener {

    public View h;

    // A listener cannot remove itself while the draw is dispatched, so the removal is posted.
    @Override
    public void onDraw() {
        this.h.post(new TaskRunnable(14, this));
    }
}
