/*
 * Wraps an activity; update asks the activity to rebuild its options menu.
 */
package fragment;

import android.app.Activity;

public final class FragmentHost {

    public final Activity activity;

    public FragmentHost(Activity activity) {
        this.activity = activity;
    }

    public void update() {
        this.activity.invalidateOptionsMenu();
    }
}
