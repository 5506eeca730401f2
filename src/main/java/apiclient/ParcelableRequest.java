/*
 * Wraps a Bundle so it can cross a Parcel. writeToParcel writes only the bundle, and CREATOR reads
 * it back into a new request.
 */
package apiclient;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableRequest implements Parcelable {

    public static final Creator<ParcelableRequest> CREATOR = new Creator<ParcelableRequest>() {
        @Override
        public ParcelableRequest createFromParcel(Parcel in) {
            // The bundle is read with this class's loader, so app-defined values inside it can be
            // unparceled later.
            return new ParcelableRequest(in.readBundle(ParcelableRequest.class.getClassLoader()));
        }

        @Override
        public ParcelableRequest[] newArray(int size) {
            return new ParcelableRequest[size];
        }
    };

    public final Bundle args;

    public ParcelableRequest(Bundle args) {
        this.args = args;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeBundle(this.args);
    }
}
