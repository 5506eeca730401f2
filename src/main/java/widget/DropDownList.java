/*
 * Extends ListView so that drawable state refreshes are skipped while a pending runnable is set.
 */
package widget;

import android.content.Context;
import android.widget.ListView;

public class DropDownList extends ListView {

    public Runnable pendingRunnable;

    public DropDownList(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        // Until pendingRunnable is cleared, a state such as pressed never reaches the background.
        if (this.pendingRunnable == null) {
            super.drawableStateChanged();
        }
    }
}
