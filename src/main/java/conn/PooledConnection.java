/*
 * A pooled socket with the nanoTime at which it became idle, set at creation, and references to
 * the calls using it.
 */
package conn;

import java.lang.ref.Reference;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public final class PooledConnection {

    public final Socket socket;

    public long idleSince = System.nanoTime();

    /**
     * Callers add references here; IdleConnectionPool.pruneAndCount drops the ones whose referent
     * was cleared.
     */
    public final List<Reference<?>> calls = new ArrayList<>();

    public PooledConnection(Socket socket) {
        this.socket = socket;
    }
}
