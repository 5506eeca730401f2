/*
 * Keeps a remote IBinder together with its interface descriptor string, and does nothing else.
 */
package binder;

import android.os.IBinder;

public class RemoteProxy {

    public final IBinder remote;

    public final String descriptor;

    public RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }
}
