/*
 * Turns an OkGo HTTP response body into a MyDataBean with Gson, parsing leniently against the Type
 * or Class given at construction. A bean with code 401 makes the converter tell the view to clear
 * the login and run its login check before the bean is returned.
 */
package veltevel.net

import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.lzy.okgo.convert.Converter
import com.velvorio.zxydz.base.IBaseView
import veltevel.kotlin_boost.MyDataBean
import okhttp3.Response
import java.io.StringReader
import java.lang.reflect.Type

class JsonConvert<T : MyDataBean<*>> :Converter<T> {

    private var type: Type? = null

    private var clazz: Class<T>? = null
    private var mView: IBaseView

    constructor(mView: IBaseView) {
        this.mView = mView
    }
    constructor(type: Type,mView: IBaseView) {

        this.type = type
        this.mView = mView
    }


    constructor(clazz: Class<T>, mView: IBaseView) {
        this.clazz = clazz
        this.mView = mView
    }

    override fun convertResponse(response: Response): T? {
        // A response without a body yields null instead of being parsed.
        val value = response.body() ?: return null
        var result: MyDataBean<*>? = null

        val gson = Gson()
        val jsonReader = JsonReader(StringReader(value.string()))
        jsonReader.isLenient = true
        if (type != null) result = gson.fromJson<MyDataBean<*>>(jsonReader, type)
        if (clazz != null) result = gson.fromJson<MyDataBean<*>>(jsonReader, clazz)
        // With the single-argument constructor neither type nor clazz is set, so result stays null
        // and this throws.
        if (result == null) throw NullPointerException()

        if (result.code == 401) {
            mView.clearLogin()
            mView.isLogin()
        }
        return result as T?
    }
}
