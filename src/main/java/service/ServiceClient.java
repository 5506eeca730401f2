/*
 * Exposes a bound IBinder as an API client whose getService builds a fresh ServiceProxy over that
 * same binder on every call.
 */
package service;

import android.os.IBinder;

import apiclient.ApiClientBase;

public final class ServiceClient extends ApiClientBase {

    public final IBinder binder;

    public ServiceClient(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public Object getService() {
        return new ServiceProxy(this.binder);
    }
}
