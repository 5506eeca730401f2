/*
 * Tests data jobs: idle-connection pool cleanup through put and TaskRunnable 10 and 11, then
 * TypedHolder roles for keyset building, secret bytes, byte strings, a buffer reader and a
 * key-pair engine. Pool tests seed connections with backdated idle times, poll with await and read
 * pool state under the pool's lock.
 */
package app.ui.support;

import static org.junit.Assert.*;

import java.lang.ref.WeakReference;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import access.KeyAccessToken;
import conn.PooledConnection;
import keyproto.KeyEntry;
import keyproto.KeyTemplateMessage;
import keyproto.KeysetBuilder;
import keyproto.PrefixType;
import keys.KeyPairEngine;
import keyset.KeysetWrapper;
import pool.IdleConnectionPool;

public class DataJobsTest {

    // Held here so that the weak reference to it stays live.
    Object call = new Object();

    /**
     * Polls up to 500 times at 10 ms, about five seconds, then asserts once more, so an unmet
     * condition fails the test instead of hanging it.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    static PooledConnection idleFor(IdleConnectionPool pool, long millis) {
        PooledConnection connection = new PooledConnection(new Socket());
        // A millis of 2000 puts idleSince two billion nanoseconds before now, as if the connection
        // had idled two seconds.
        connection.idleSince = System.nanoTime() - TimeUnit.MILLISECONDS.toNanos(millis);
        pool.connections.add(connection);
        return connection;
    }

    /**
     * Five idle connections may stay for 50 ms, so the fresh connection expires after 50 ms; the
     * test expects it closed, the list empty and cleanupRunning cleared.
     */
    @Test
    public void putStartsACleanupThatEvictsExpiredConnectionsAndEnds() throws Exception {
        IdleConnectionPool pool = new IdleConnectionPool(5, 50, TimeUnit.MILLISECONDS);
        PooledConnection connection = new PooledConnection(new Socket());
        pool.put(connection);
        await(() -> {
            synchronized (pool) {
                return !pool.cleanupRunning;
            }
        });
        assertTrue(connection.socket.isClosed() && pool.connections.isEmpty());
    }

    /**
     * Nothing has passed the 10-second keep-alive, but two idle connections exceed the limit of
     * one, so the longer-idle older goes first; inUse holds a reachable call, so its 60 seconds
     * idle do not evict it.
     */
    @Test
    public void overMaxIdleTheLongestIdleGoesFirstAndInUseStays() throws Exception {
        IdleConnectionPool pool = new IdleConnectionPool(1, 10, TimeUnit.SECONDS);
        PooledConnection older = idleFor(pool, 2000);
        PooledConnection newer = idleFor(pool, 1000);
        PooledConnection inUse = idleFor(pool, 60_000);
        inUse.calls.add(new WeakReference<>(call));
        Thread cleanup = new Thread(new TaskRunnable(10, pool));
        cleanup.start();
        await(older.socket::isClosed);
        // Clearing the list and calling notifyAll under the lock wakes the cleanup thread if it is
        // waiting, so it finds nothing left and ends, and join returns.
        synchronized (pool) {
            assertEquals(List.of(newer, inUse), List.copyOf(pool.connections));
            pool.connections.clear();
            pool.notifyAll();
        }
        cleanup.join();
        assertTrue(!newer.socket.isClosed() && !inUse.socket.isClosed() && !pool.cleanupRunning);
    }

    /**
     * A WeakReference to null is already cleared, so it reads as a leaked call; one synchronous
     * run of TaskRunnable 11 prunes it and closes the connection despite the 10-second keep-alive.
     */
    @Test(timeout = 5000)
    public void aLeakedCallIsPrunedAndItsConnectionEvictedAtOnce() {
        IdleConnectionPool pool = new IdleConnectionPool(5, 10, TimeUnit.SECONDS);
        PooledConnection leaked = idleFor(pool, 0);
        leaked.calls.add(new WeakReference<>(null));
        new TaskRunnable(11, pool).run();
        assertTrue(leaked.socket.isClosed() && leaked.calls.isEmpty());
    }

    /**
     * TypedHolder 1 wraps a KeysetBuilder; the handle taken after the first add keeps one key, and
     * a template with an unknown prefix fails with the message shown and adds nothing.
     */
    @Test
    public void addKeyAppendsFreshEnabledKeysAndHandlesStayAsTaken() throws Exception {
        String aesGcm = "type.googleapis.com/AesGcmKey";
        TypedHolder manager = new TypedHolder(1, new KeysetBuilder());
        manager.addKey(new KeyTemplateMessage(aesGcm, 16, PrefixType.TINK));
        KeysetWrapper first = manager.getKeysetHandle();
        manager.addKey(new KeyTemplateMessage(aesGcm, 32, PrefixType.RAW));
        KeyEntry key = manager.getKeysetHandle().keyset.getKeyList().get(1);
        assertEquals(1, first.keyset.getKeyList().size());
        assertTrue(key.enabled && key.getKeyId() > 0 && manager.hasKeyId(key.getKeyId()));
        assertEquals(List.of(PrefixType.RAW, 32), List.of(key.prefixType, key.keyData.value.length));
        assertEquals("unknown output prefix type", assertThrows(GeneralSecurityException.class,
                () -> manager.addKey(new KeyTemplateMessage(aesGcm, 16, PrefixType.UNKNOWN_PREFIX))).getMessage());
        assertEquals(2, manager.getKeysetHandle().keyset.getKeyList().size());
    }

    @Test
    public void secretBytesAreCopiedAndNeedAToken() {
        byte[] bytes = {1, 2, 3};
        TypedHolder secret = TypedHolder.create(bytes, new KeyAccessToken());
        bytes[0] = 9;
        // bytes[0] changed after create yet data[0] stays 1, so the array was copied; the cast to
        // byte matters because a boxed Byte never equals an Integer.
        assertEquals(List.of(3, (byte) 1), List.of(secret.size(), ((bytes.ByteSequence) secret.value).data[0]));
        assertEquals("SecretKeyAccess required", assertThrows(NullPointerException.class, () -> TypedHolder.create(bytes, null)).getMessage());
    }

    @Test
    public void byteStringsAndBuffersReadByKind() {
        byte[] bytes = {4, 5};
        TypedHolder datastore = new TypedHolder(12, androidx.datastore.preferences.protobuf.ByteString.copyFrom(bytes));
        TypedHolder tink = new TypedHolder(26, com.google.crypto.tink.shaded.protobuf.ByteString.copyFrom(bytes));
        assertEquals(List.of(5, 2, 5, 2), List.<Object>of((int) datastore.byteAt(1), datastore.size(), (int) tink.byteAt(1), tink.size()));

        // The expected 258 is bytes 0, 0, 1, 2 read most significant first, so reads are
        // big-endian despite this little-endian order, and skip(2) then skip(-2) leaves the first
        // read at index 0; four 0xFF bytes read as 4294967295, and one more byte after eight
        // overruns.
        TypedHolder reader = new TypedHolder(ByteBuffer.wrap(new byte[] {0, 0, 1, 2, -1, -1, -1, -1}).order(java.nio.ByteOrder.LITTLE_ENDIAN));
        reader.skip(2);
        reader.skip(-2);
        assertEquals(List.of(258L, 4294967295L), List.of(reader.readUnsignedInt(), reader.readUnsignedInt()));
        assertThrows(IllegalArgumentException.class, () -> reader.skip(1));
    }

    @Test
    public void engineGivesAKeyPairGeneratorForKnownAlgorithms() throws Exception {
        TypedHolder source = new TypedHolder(new KeyPairEngine());
        assertEquals("EC", ((KeyPairGenerator) source.getInstance("EC")).getAlgorithm());
        assertThrows(NoSuchAlgorithmException.class, () -> source.getInstance("NoSuchAlgorithm"));
    }
}
