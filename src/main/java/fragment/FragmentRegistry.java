/*
 * Tracks fragments and a queue of deferred actions. dispatchPrepareMenu first drains the queue, so
 * queued removals take effect, then tells each remaining fragment to prepare its menu.
 */
package fragment;

import android.util.Log;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

public final class FragmentRegistry {

    public final List<DialogHostFragment> fragments = new ArrayList<>();

    public final ArrayDeque<Runnable> pending = new ArrayDeque<>();

    // This registry saves no state, so allowStateLoss changes nothing.
    public void executePending(boolean allowStateLoss) {
        Runnable action;
        // Polls until the queue is empty, so actions queued by a running action also run in this
        // same pass.
        while ((action = this.pending.poll()) != null) {
            action.run();
        }
    }

    public void dispatchPrepareMenu() {
        executePending(true);
        for (DialogHostFragment fragment : this.fragments) {
            fragment.onPrepareMenu();
        }
    }

    public static boolean isLoggable(int level) {
        // Checks the platform log level under the tag FragmentManager.
        return Log.isLoggable("FragmentManager", level);
    }
}
