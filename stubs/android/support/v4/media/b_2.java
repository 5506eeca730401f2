// Stand-in for a class of the support media library, which cannot be had here.
package android.support.v4.media;

public class b_2 {
}
