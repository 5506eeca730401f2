/*
 * Exposes a wrapped ContentInfo together with its clip, flags and source.
 */
package viewcompat;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentInfoSource {

    ContentInfo getWrapped();

    ClipData getClip();

    int getFlags();

    int getSource();
}
