/*
 * A fixed-capacity stack of reusable objects. release pushes at index size and acquire pops the
 * top, so the object released last comes out first. Duplicates are detected by reference, not by
 * equals.
 */
package util.pool

/**
 * 固定容量的对象池，只会根据对象引用判断是否已在池中
 */
open class ObjectPool<T : Any> : Pool<T> {

    /**
     * Slots below size hold pooled objects, and acquire nulls each slot it pops.
     */
    val items: Array<Any?>
    var size: Int = 0

    /*
    参数校验：若 maxPoolSize ≤ 0，抛出 IllegalArgumentException，确保池容量有效。
    初始化数组：创建长度为 maxPoolSize 的空数组 items，作为存储对象的容器。
    * */
    constructor(maxPoolSize: Int) {
        if (maxPoolSize <= 0) {
            throw IllegalArgumentException("The max pool size must be > 0")
        }
        this.items = arrayOfNulls(maxPoolSize)
    }

    /*
    无参构造：使用默认容量 256。
    * */
    constructor() : this(256)

    /**
     * The given size and array are used as they are, with no checks.
     */
    constructor(size: Int, items: Array<Any?>) {
        this.size = size
        this.items = items
    }

    /*
    重复释放检查：遍历池所有有效对象（从 0 到 size），若发现目标对象（instance）已存在，抛出 IllegalStateException，禁止重复释放。
    容量检查：若池未满（size < items.size）：
    把对象存入 items[size]（使用可空数组消除泛型擦除警告）。
    更新 size（size++）。返回 true，表示释放成功。若池已满：丢弃对象，返回 false。
    * */
    override fun release(instance: T): Boolean {

        // This duplicate scan is linear in size on every release.
        for (i in 0 until this.size) {
            if (this.items[i] === instance) {
                throw IllegalStateException("Already in the pool!")
            }
        }

        if (this.size < this.items.size) {

            this.items[this.size] = instance
            this.size++
            return true
        }

        // When the pool is full, the object is dropped. For example, with capacity 2, releasing a
        // and b works, releasing c returns false, and acquire then returns b.
        return false
    }

    /*
    检查池是否有可用对象（size > 0）：
    若有：取出最后一个对象（items[--size]）（可空类型，消除堆污染警告）。清空原位置（items[size] = null）。
    返回对象。
    * */
    override fun acquire(): T? {
        if (this.size > 0) {
            val instance: Any? = this.items[--this.size]

            this.items[this.size] = null

            return instance as T
        }
        return null
    }

    /**
     * Unlike release, this skips the duplicate check and the type check, and it silently drops the
     * object when the pool is full.
     */
    fun releaseInternal(instance: Any) {
        if (this.size < this.items.size) {

            this.items[this.size] = instance
            this.size++
        }
    }
}
