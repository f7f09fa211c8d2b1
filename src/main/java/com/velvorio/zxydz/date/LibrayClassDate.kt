/*
 * Parcelable response whose data nests a list of AllCategory entries, each holding its own
 * NextCate list, giving a two-level tree exposed through MyDataBean typed as Data.
 */
package com.velvorio.zxydz.date

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

@Parcelize
data class LibrayClassDate (
    override var code: Int,
    override var data: @RawValue Data,
    override var msg: String,
    var time: String
) :Parcelable,MyDataBean<LibrayClassDate.Data>{
    data class Data(
            var all_category: MutableList<AllCategory>
    ) {
        /**
         * expanded defaults to false, so callers may leave it out; next_cate is mutable, so
         * entries can be added or removed in place.
         */
        data class AllCategory(
                var next_cate: MutableList<NextCate>,
                var type_id: String,
                var tag: String,
                var expanded: Boolean = false,
                var type_name: String
        ) {
            /**
             * aaa defaults to false and may be left out when constructing a NextCate.
             */
            data class NextCate(
                    var id: Int,
                    var aaa: Boolean = false,
                    var name: String
            )
        }
    }

}
