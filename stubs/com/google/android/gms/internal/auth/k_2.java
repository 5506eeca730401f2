// Stand-in for a Google Play services content source of key-value rows, which cannot be had here.
package com.google.android.gms.internal.auth;

import android.content.ContentResolver;
import android.net.Uri;

public class k_2 {

    public static final String[] h = {"key", "value"};

    public final ContentResolver a;

    public final Uri b;

    public k_2(ContentResolver a, Uri b) {
        this.a = a;
        this.b = b;
    }
}
