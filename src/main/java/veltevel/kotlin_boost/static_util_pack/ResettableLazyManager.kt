/*
 * Tracks Resettable delegates that have initialized and resets them together; a ResettableLazy
 * registers itself on its first read, so it registers again after a reset.
 */
package veltevel.kotlin_boost.static_util_pack

import java.util.LinkedList

class ResettableLazyManager {

    val managedDelegates = LinkedList<Resettable>()

    fun register(managed: Resettable) {
        synchronized(managedDelegates) {
            managedDelegates.add(managed)
        }
    }

    fun reset() {
        synchronized(managedDelegates) {
            managedDelegates.forEach {
                it.reset()
            }
            // Emptied because each delegate registers again on its next read.
            managedDelegates.clear()
        }
    }
}
