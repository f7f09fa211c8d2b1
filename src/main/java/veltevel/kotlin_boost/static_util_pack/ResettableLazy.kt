package veltevel.kotlin_boost.static_util_pack

import kotlin.reflect.KProperty

/**
 * Represents a value with lazy initialization, yet which can be reset to yet an
 * other lazy value.
 */
class ResettableLazy<PROPTYPE>(
        val manager: ResettableLazyManager,
        val init: () -> PROPTYPE) : Resettable {

    /**
     * Volatile so a holder swapped by reset on one thread is seen by reads on another.
     */
    @Volatile
    var lazyHolder: Lazy<PROPTYPE> = this.makeInitBlock()

    @Suppress("NOTHING_TO_INLINE")
    inline operator fun getValue(thisRef: Any?, property: KProperty<*>): PROPTYPE {
        return lazyHolder.getValue(thisRef, property)
    }

    override fun reset() {
        lazyHolder = this.makeInitBlock()
    }

    fun makeInitBlock() = lazy {
        // Registration happens only on first read, so the manager resets only delegates that were
        // read; after a reset, the next read registers again.
        manager.register(this)
        init()
    }
}
