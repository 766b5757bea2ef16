package util.pool

/**
 * 对象池：acquire 取出一个对象（池空时为 null），release 放回对象
 */
interface Pool<T : Any> {
    /**
     * An acquired object belongs to the caller until it is handed back to release.
     */
    fun acquire(): T?

    // Returns false when the object was not kept.
    fun release(instance: T): Boolean
}
