// Stand-in for the AndroidX lifecycle owner, which cannot be had here.
package androidx.lifecycle;

public interface t_2 {
}
