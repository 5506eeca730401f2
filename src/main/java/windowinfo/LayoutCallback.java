/*
 * Receives each new layout info value as a plain Object.
 */
package windowinfo;

public interface LayoutCallback {

    void onLayoutChanged(Object layoutInfo);
}
