/*
 * Holds the fragment host that this control object works through.
 */
package fragment;

public final class FragmentControl {

    public final FragmentHost host;

    public FragmentControl(FragmentHost host) {
        this.host = host;
    }
}
