package veltevel.kotlin_boost.static_util_pack

interface Resettable {
    /**
     * Contract only: what reset restores is decided by each implementation.
     */
    fun reset()
}
