/*
 * Receives a state value when it changes or is reset.
 */
package widget;

public interface StateCallback {

    void onStateChanged(int state);

    void onStateReset(int state);
}
