/*
 * Keeps a main-looper handler and the stack of shown popup menus, oldest first.
 */
package menu;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class CascadingPopup {

    public final Handler handler = new Handler(Looper.getMainLooper());

    public final List<PopupInfo> shownMenus = new ArrayList<>();
}
