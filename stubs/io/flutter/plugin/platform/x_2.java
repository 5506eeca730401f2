// Stand-in for a Flutter platform view part that posts a delayed action, which cannot be had here.
package io.flutter.plugin.platform;

import android.view.View;

public class x_2 {

    public View h;

    public Runnable i;
}
