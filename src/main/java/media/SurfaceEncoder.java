/*
 * Holds a replaceable MediaCodec reference, which is null until assigned.
 */
package media;

import android.media.MediaCodec;

public final class SurfaceEncoder {

    public MediaCodec codec;
}
