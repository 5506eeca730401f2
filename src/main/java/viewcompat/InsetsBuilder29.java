/*
 * Creates a platform WindowInsets.Builder at construction and keeps it for subclasses.
 */
package viewcompat;

import android.view.WindowInsets;

public class InsetsBuilder29 extends InsetsBuilderBase {

    public final WindowInsets.Builder builder = new WindowInsets.Builder();
}
