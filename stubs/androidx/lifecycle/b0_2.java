// Stand-in for the AndroidX LiveData observer, which cannot be had here.
package androidx.lifecycle;

public interface b0_2 {

    void s(Object owner);
}
