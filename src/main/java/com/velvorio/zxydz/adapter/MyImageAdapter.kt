/*
 * Feeds a ViewPager one PhotoView page per image URL, loaded through ext_glide_ImageView. Each
 * page view is also its own key object, matched by identity, and tapping a page finishes the
 * activity.
 */
package com.velvorio.zxydz.adapter

import android.support.v4.view.PagerAdapter
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import com.github.chrisbanes.photoview.PhotoView
import veltevel.kotlin_boost.ext_glide_ImageView

class MyImageAdapter(private val imageUrls: List<String>?, private val activity: AppCompatActivity) : PagerAdapter() {


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The !! relies on getCount reporting 0 for a null list, so the pager asks for no
        // positions in that case.
        val url = imageUrls!![position]
        val photoView = PhotoView(activity)
        photoView.ext_glide_ImageView(activity, url)
        container.addView(photoView)

        photoView.setOnClickListener { activity.finish() }

        return photoView
    }

    override fun getCount(): Int {
        return imageUrls?.size ?: 0
    }


    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }


    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager treat every page as stale on notifyDataSetChanged, so all
        // pages are rebuilt.
        return PagerAdapter.POSITION_NONE
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    companion object {

        val TAG = MyImageAdapter::class.java.simpleName
    }
}
