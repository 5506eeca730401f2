/*
 * Declares a call made with an API client and a completion object.
 */
package remote;

import apiclient.ApiClientBase;

public interface RemoteCallable {

    void accept(ApiClientBase client, Object completion);
}
