/*
 * Runs ObjectPool's release and acquire under one shared lock object.
 */
package util.pool

/**
 * releaseInternal is not overridden, so it runs without the lock.
 */
class SynchronizedObjectPool<T : Any> : ObjectPool<T> {
    val lock: Any

    constructor(maxPoolSize: Int) : super(maxPoolSize) {
        this.lock = Any()
    }

    override fun release(instance: T): Boolean {
        synchronized(this.lock) {
            return super.release(instance)
        }
    }

    override fun acquire(): T? {
        synchronized(this.lock) {
            return super.acquire()
        }
    }
}
