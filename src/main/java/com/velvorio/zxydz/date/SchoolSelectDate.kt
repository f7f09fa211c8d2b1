/*
 * Models a response carrying a code, message, time and a three-level tree: entries that each hold
 * schools, and schools that each hold grades.
 */
package com.velvorio.zxydz.date

import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class SchoolSelectDate(override var code: Int,
                            override var data: @RawValue List<Data>,
                            override var msg: String,
                            var time: String) : MyDataBean<List<SchoolSelectDate.Data>> {
    data class Data( var id: Int,
                     var name: String,
                     var school: List<School>) {
        data class School(var grade: List<Grade>,
                          var id: Int,
                          var name: String) {
            data class Grade (var gradecategory: Int,
                              var id: Int,
                              var name: String)

        }

    }
}
