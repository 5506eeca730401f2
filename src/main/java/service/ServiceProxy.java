/*
 * Wraps an IBinder as a proxy for the "service.IRemoteService" interface descriptor.
 */
package service;

import android.os.IBinder;

import binder.RemoteProxy;

public final class ServiceProxy extends RemoteProxy {

    public ServiceProxy(IBinder remote) {
        super(remote, "service.IRemoteService");
    }
}
