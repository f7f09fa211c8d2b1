/*
 * An RxJava consumer for the story (task) audio that mirrors the lesson toggle with the roles
 * swapped. On each emission it shows the lesson play button as paused, resets the time text to
 * zero against the course duration, and resets the seek bar. Non-members get the upgrade dialog.
 * For members, the toggle works on the course's task audio, and its state is shown by the
 * right-side icon on the story label rather than by the play button. The idle story icon means
 * paused and the other story icon means playing.
 */
package com.velvorio.zxydz.ui.weekly_tasks.weekly

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.velvorio.zxydz.R
import com.velvorio.zxydz.ui.my.vip_zhongxin.VipZhongXinActivity
import com.velvorio.zxydz.utlis.JumpUtils
import com.velvorio.zxydz.widget.MyView

import io.reactivex.functions.Consumer

import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.kotlin_boost.static_util_pack.HintDialog

class StoryAudioToggle(val fragment: WeeklyTasksDetlisFragment) : Consumer<Unit> {
    override fun accept(t: Unit?) {
        // The lesson play button is set to its paused image on every tap, including taps by
        // non-members.
        fragment.view!!.findViewById<ImageView>(R.id.mIvBoFang).setImageResource(R.drawable.family_suspend)

        // For example, a duration of "05:30" shows "00:00/05:30".
        fragment.view!!.findViewById<TextView>(R.id.mTvTime).setText("00:00/" + fragment.course?.duration)

        fragment.view!!.findViewById<MyView>(R.id.mMyView).setSeekbar(0)
        // The same membership rule as the lesson toggle: any value other than 1 brings up the
        // upgrade dialog.
        if (AppSPUtils.getInt("vip") != 1) {
            val dialog = HintDialog(fragment.activity!!, "请升级为会员享受服务")
            dialog.setTitle("请升级为会员享受服务")
            dialog.setOkText("前往会员中心")
            dialog.setNegativeButtonListener(View.OnClickListener {
                dialog.dismissDialog()
                JumpUtils.JumpActivity(fragment.activity!!, VipZhongXinActivity::class.java)
            })
            dialog.showDialog()
        } else {
            // With no service manager, only the resets above take effect.
            if (fragment.serviceManager == null) {
                return
            }
            // Plays the task audio, not the lesson audio, so the two toggles take turns on the
            // same service.
            if (!TextUtils.isEmpty(fragment.course?.task_audio)) {
                // A match means the service already has this track, so the tap only flips between
                // pause and play.
                if (fragment.serviceManager?.isSameContent(fragment.course!!.task_audio)!!) {
                    if (fragment.serviceManager?.isPlaying()!!) {
                        fragment.serviceManager?.pause()
                        // The idle story icon marks the story audio as paused.
                        val drawable = fragment.resources.getDrawable(R.mipmap.tinggushi)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        fragment.view!!.findViewById<TextView>(R.id.mTvTing)
                            .setCompoundDrawables(
                                null, null,
                                drawable, null
                            )

                    } else {
                        fragment.serviceManager?.play()
                        // The active story icon marks the story audio as playing.
                        val drawable = fragment.resources.getDrawable(R.mipmap.tinggushiaaaa)
                        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                        fragment.view!!.findViewById<TextView>(R.id.mTvTing)
                            .setCompoundDrawables(
                                null, null,
                                drawable, null
                            )
                    }
                } else {
                    // Starts the story audio from scratch with the course's text and image, and
                    // then shows the active icon.
                    fragment.serviceManager?.play(
                        fragment.course?.class_content,
                        fragment.course?.calss_img,
                        "",
                        fragment.course?.task_audio
                    )
                    val drawable = fragment.resources.getDrawable(R.mipmap.tinggushiaaaa)
                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                    fragment.view!!.findViewById<TextView>(R.id.mTvTing)
                        .setCompoundDrawables(
                            null, null,
                            drawable, null
                        )
                }
            }
        }
    }
}
