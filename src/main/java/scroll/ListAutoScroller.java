/*
 * Holds a ListView, its speed ramp and the flags that an auto-scroll loop reads and sets.
 */
package scroll;

import android.view.View;
import android.widget.ListView;

public final class ListAutoScroller {

    public final View targetView;

    public final ListView listView;

    public final RampScroller ramp = new RampScroller();

    public boolean animating;

    public boolean needsReset;

    public boolean needsCancel;

    public ListAutoScroller(ListView listView) {
        this.targetView = listView;
        this.listView = listView;
    }

    public boolean canScroll() {
        // Signum maps a deltaY of 0.5 to 1, asking whether the list can scroll further down, and
        // -0.5 to -1; a zero deltaY returns false without asking the list.
        int direction = (int) Math.signum(this.ramp.deltaY);
        return direction != 0 && this.listView.canScrollList(direction);
    }
}
