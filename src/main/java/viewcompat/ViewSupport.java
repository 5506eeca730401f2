package viewcompat;

import java.util.WeakHashMap;

public final class ViewSupport {

    public static WeakHashMap viewStates = new WeakHashMap();
}
