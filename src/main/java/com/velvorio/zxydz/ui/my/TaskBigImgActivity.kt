/*
 * Full-screen image pager. It reads the "paths" list and the starting "position" from the Intent
 * and feeds the paths to MyImageAdapter. A 1-based "current/total" counter follows page changes.
 */
package com.velvorio.zxydz.ui.my

import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import com.velvorio.zxydz.R
import com.velvorio.zxydz.adapter.MyImageAdapter
import kotlinx.android.synthetic.main.activity_task_big_img.*

/** 查看大图：extras paths 图片列表, position 当前页 */
class TaskBigImgActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_big_img)
        val paths = intent.getStringArrayListExtra("paths")
        mViewPager.adapter = MyImageAdapter(paths, this)
        // The position is set after the adapter so that it can apply. A missing extra opens page
        // 0.
        mViewPager.currentItem = intent.getIntExtra("position", 0)
        // Reads currentItem back rather than the extra, so the counter matches the page actually
        // shown. Page 2 of 5 reads "3/5".
        showPosition(mViewPager.currentItem, paths?.size ?: 0)
        mViewPager.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            // The listener is registered after the initial page is set, so it only covers later
            // swipes; that is why the first count is drawn explicitly above.
            override fun onPageSelected(position: Int) = showPosition(position, paths?.size ?: 0)
        })
    }

    private fun showPosition(position: Int, count: Int) {
        mTvPosition.text = "${position + 1}/$count"
    }
}
