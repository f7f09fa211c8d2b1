/*
 * A property delegate that stores the assigned string and, when read, returns it inside a fixed
 * sentence that also carries the property's name.
 */
package veltevel.kotlin_boost.static_util_pack

import kotlin.reflect.KProperty

class TestDelegate{
    var inner_value:String

    init {
        inner_value=""
    }

    operator fun getValue(this_reference:Any?, property: KProperty<*>):String{
        return "now the "+property.name+" ' value is "+inner_value
    }

    operator fun setValue(this_reference:Any?,property: KProperty<*>,value:String){
        inner_value=value.toString()
    }
}
