/*
 * Shuts a codec down by stopping it first and then releasing its resources.
 */
package media;

import android.media.MediaCodec;

public final class MediaReleaser {

    public final MediaCodec codec;

    public MediaReleaser(MediaCodec codec) {
        this.codec = codec;
    }

    public void release() {
        this.codec.stop();
        this.codec.release();
    }
}
