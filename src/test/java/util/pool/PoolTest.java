/*
 * Checks the pool contract: released objects come back last in, first out, a full pool refuses
 * more, and misuse throws.
 */
package util.pool;

import static org.junit.Assert.*;

import org.junit.Test;

public class PoolTest {

    @Test
    public void lastReleasedComesOutFirstAndFullPoolDrops() {
        Pool<Object> pool = new SynchronizedObjectPool<>(2);
        Object a = new Object(), b = new Object();
        assertTrue(pool.release(a));
        assertTrue(pool.release(b));
        // With two objects held the pool is full, so the third release returns false and the
        // object is dropped.
        assertFalse(pool.release(new Object()));
        assertSame(b, pool.acquire());
        assertSame(a, pool.acquire());
        // An empty pool gives null rather than throwing.
        assertNull(pool.acquire());
    }

    @Test
    public void misuseIsRejected() {
        Pool<Object> pool = new ObjectPool<>(2);
        Object a = new Object();
        pool.release(a);
        // Releasing the same object twice throws.
        assertThrows(IllegalStateException.class, () -> pool.release(a));
        // A capacity of 0 is rejected.
        assertThrows(IllegalArgumentException.class, () -> new ObjectPool<>(0));
    }
}
