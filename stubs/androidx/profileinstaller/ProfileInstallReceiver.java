// Stand-in for the AndroidX profile installer's receiver, which cannot be had here.
package androidx.profileinstaller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ProfileInstallReceiver extends BroadcastReceiver {

    /**
     * Ignores every broadcast; the AndroidX receiver acts on profile install requests.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
