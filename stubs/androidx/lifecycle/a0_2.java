// Stand-in for the AndroidX LiveData, which cannot be had here.
package androidx.lifecycle;

public class a0_2 {

    // The marker for "no pending value".
    public static final Object k = new Object();

    public final Object a = new Object();

    public volatile Object f = k;

    public Object value;

    public void h(Object value) {
        this.value = value;
    }
}
