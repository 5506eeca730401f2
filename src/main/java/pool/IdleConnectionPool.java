/*
 * Holds idle connections with a keep-alive time in nanoseconds and a cap on idle connections. put
 * enqueues a connection under the pool's lock. It starts a thread running a TaskRunnable for this
 * pool only when cleanupRunning is not already set.
 */
package pool;

import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;

import app.ui.support.TaskRunnable;
import conn.PooledConnection;

public final class IdleConnectionPool {

    public final ArrayDeque<PooledConnection> connections = new ArrayDeque<>();

    public final long keepAliveNanos;

    public final int maxIdleConnections;

    public boolean cleanupRunning;

    public IdleConnectionPool(int maxIdleConnections, long keepAlive, TimeUnit unit) {
        this.maxIdleConnections = maxIdleConnections;
        // For example, a keepAlive of 5 with TimeUnit.MINUTES gives 300,000,000,000 ns.
        this.keepAliveNanos = unit.toNanos(keepAlive);
    }

    public synchronized void put(PooledConnection connection) {
        this.connections.add(connection);
        // Only a put made while the flag is clear starts a thread; later puts just enqueue.
        if (!this.cleanupRunning) {
            this.cleanupRunning = true;
            new Thread(new TaskRunnable(10, this)).start();
        }
    }

    // Drops the calls whose references were cleared. A connection that such a leak leaves with no
    // call counts as idle since keep-alive ago, so it is evicted at once.
    public int pruneAndCount(PooledConnection connection, long now) {
        // idleSince is backdated only when this pass removed a call and left none; a connection
        // that already had no calls keeps its idleSince. With a five-minute keep-alive, idleSince
        // becomes now minus five minutes.
        if (connection.calls.removeIf(call -> call.get() == null) && connection.calls.isEmpty()) {
            connection.idleSince = now - this.keepAliveNanos;
        }
        return connection.calls.size();
    }
}
