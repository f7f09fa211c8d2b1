/*
 * One shared instance, reached through getInstance, holds a stack of open activities that callers
 * push with addActivity and drop with removeActivity; finishActivity drops and finishes one.
 * exitApp finishes each tracked activity from a copy of the stack, then clears it.
 */
package veltevel.kotlin_boost.static_util_pack

import android.app.Activity
import android.content.Context
import java.util.Stack

/** stack of the open activities (the base activity adds and removes itself) */
class AppManager private constructor() {
    private val activityStack = Stack<Activity>()

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    fun finishActivity(activity: Activity) {
        activityStack.remove(activity)
        activity.finish()
    }

    /** closes every open screen */
    fun exitApp(context: Context) {
        ArrayList(activityStack).forEach { it.finish() }
        activityStack.clear()
        (context as? Activity)?.finish()
    }

    companion object {
        private val instance = AppManager()
        fun getInstance() = instance
    }
}
