package veltevel.kotlin_boost

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.velvorio.zxydz.MyApp
import veltevel.kotlin_boost.static_util_pack.FormField_RegexEnum
import java.io.File
import java.io.FileOutputStream

private fun Any.toastContext(): Context =
    (this as? Context ?: (this as? Fragment)?.activity) ?: MyApp.application!!

fun Any.ext_toast(msg: String?) = ext_toast(toastContext(), msg)

fun Any.ext_toast(resId: Int) = ext_toast(toastContext(), toastContext().getString(resId))

fun ext_toast(context: Context, msg: String?) =
    ext_runOnMainThread { Toast.makeText(context, msg, Toast.LENGTH_SHORT).show() }

fun ext_runOnMainThread(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}

// Glide runs on the application context: r7's support fragments cannot carry Glide's lifecycle fragment
fun ImageView.ext_glide_ImageView(context: Context, url: String?) {
    Glide.with(context.applicationContext).load(url).into(this)
}

fun ImageView.ext_glide_ImageView(context: Context, resId: Int) {
    Glide.with(context.applicationContext).load(resId).into(this)
}

@JvmName("glideImageView")
fun ext_glide_ImageView(imageView: ImageView, context: Context, url: String?) = imageView.ext_glide_ImageView(context, url)

fun ImageView.ext_glide_yuan_ImageView(context: Context, url: String?) {
    Glide.with(context.applicationContext).load(url).apply(RequestOptions.circleCropTransform()).into(this)
}

@JvmName("glideYuanImageView")
fun ext_glide_yuan_ImageView(imageView: ImageView, context: Context, url: String?) =
    imageView.ext_glide_yuan_ImageView(context, url)

fun String.ext_checkFieldRegex(field: FormField_RegexEnum): Boolean = field.regex.matches(this)

/** true when every character is half-width (ASCII) */
fun String.ext_isBanJiao(): Boolean = all { it.code < 128 }

/** 60 s countdown on the "send code" button, disabled meanwhile */
fun TextView.ext_start_countingSeconds_toResendVerifyCode() {
    val oldText = text
    isEnabled = false
    object : CountDownTimer(60_000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            text = "${(millisUntilFinished + 999) / 1000}s"
        }

        override fun onFinish() {
            text = oldText
            isEnabled = true
        }
    }.start()
}

/** what the view shows, drawn into a bitmap */
fun View.ext_saveScreenCropSnap(): Bitmap {
    val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}

/** decodes the image file, scaled down to at most 800 px a side */
fun Context.ext_getBitmapFormUri(context: Context, path: String): Bitmap? {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(path, bounds)
    var sample = 1
    while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 800) sample *= 2
    return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
}

/** writes the bitmap as a JPEG into the cache dir; returns its path (the original path if there is no bitmap) */
fun Context.saveBitmap(context: Context, bitmap: Bitmap?, path: String): String? {
    if (bitmap == null) return path
    val file = File(context.cacheDir, "zip_" + File(path).name)
    FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
    return file.path
}
