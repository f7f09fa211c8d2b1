/*
 * Models a weekly task page response: a status code, a message, a time string, and a list of named
 * groups, each listing courses with audio, video, image and task details.
 */
package com.velvorio.zxydz.date

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import kotlinx.android.parcel.RawValue
import veltevel.kotlin_boost.MyDataBean

/**
 * Parcelize builds the Parcel code from these constructor properties, and RawValue leaves the data
 * list to generic value writing.
 */
@Parcelize
data class WeeklyTasksPageDate(

	override var code: Int,
	override var data: @RawValue List<Data>,
	override var msg: String,

	var time: String

) : MyDataBean<List<WeeklyTasksPageDate.Data>> {

	data class Data(

		var course: List<Course>,
		var id: Int,
		var name: String
	) {
		/**
		 * Course is marked Parcelable, while Data is not.
		 */
		@Parcelize
		data class Course(
			var au_node_fives: Int,
			var au_node_four: Int,
			var au_node_one: Int,
            var au_node_three: Int,
            var au_node_two: Int,
			var duration: String,
			var audio: String,
			var book_id: Int,
			var calss_img: String,
			var class_content: String,
			var id: Int,
			var task_audio: String,
			var task_time: Int,

            var audio_array: List<String>,
            var au_img: String,
            var video_img: String,
            var video: String

		) : Parcelable

	}
}
