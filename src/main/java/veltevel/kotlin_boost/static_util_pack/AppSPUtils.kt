/*
 * Every call opens the private preferences file "zxydz" through MyApp.application, so a call made
 * before that is set fails on the !!. Missing keys read as empty, 0 or false, and writes use
 * apply, so they reach disk asynchronously.
 */
package veltevel.kotlin_boost.static_util_pack

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import com.velvorio.zxydz.MyApp
import java.io.ByteArrayOutputStream

/** the app's SharedPreferences; bitmaps are kept as Base64 strings */
object AppSPUtils {
    private val sp: SharedPreferences
        get() = MyApp.application!!.getSharedPreferences("zxydz", Context.MODE_PRIVATE)

    fun getString(key: String): String = sp.getString(key, "") ?: ""

    /**
     * A null value removes the key, so getString then returns empty.
     */
    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()

    fun getInt(key: String): Int = sp.getInt(key, 0)

    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()

    fun getBoolean(key: String): Boolean = sp.getBoolean(key, false)

    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    fun remove(key: String) = sp.edit().remove(key).apply()

    fun putBitmap(key: String, bitmap: Bitmap) {
        val out = ByteArrayOutputStream()
        // JPEG drops the alpha channel, so transparent pixels come back opaque after getBitmap.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        putString(key, Base64.encodeToString(out.toByteArray(), Base64.DEFAULT))
    }

    fun getBitmap(key: String, default: Bitmap): Bitmap {
        val s = getString(key)
        // Both an unset key and bytes that do not decode give back the caller's default.
        if (s.isEmpty()) return default
        val bytes = Base64.decode(s, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: default
    }
}
