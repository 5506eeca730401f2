/*
 * Holds one fragment registry, exposed through its field named manager.
 */
package fragment;

public final class MenuHostProvider {

    public final FragmentRegistry manager;

    public MenuHostProvider(FragmentRegistry manager) {
        this.manager = manager;
    }
}
