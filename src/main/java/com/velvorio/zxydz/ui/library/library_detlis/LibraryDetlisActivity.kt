/*
 * Shows one book's details, fetched by the presenter using the id in the launching intent, and
 * lets the user add the book, open a reading screen, or play a review track and a story track
 * through a bound voice player service. The presenter calls back getBookDesc, which stores the
 * audio urls, title and cover that the click handlers use, and addBook, which confirms the
 * addition. Playback goes through the service binder, which stays null until onServiceConnected
 * runs, so audio clicks before binding do nothing. EventBus events from the player keep the review
 * icon and story label matched to what is playing.
 */
package com.velvorio.zxydz.ui.library.library_detlis

import android.annotation.SuppressLint
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import com.gyf.barlibrary.ImmersionBar
import com.jakewharton.rxbinding3.view.clicks
import com.velvorio.zxydz.R
import com.velvorio.zxydz.base.BaseMvpActivity
import com.velvorio.zxydz.date.AddBookDate
import com.velvorio.zxydz.date.BookDescDate
import com.velvorio.zxydz.eventbusEntity.VoiceEntity
import com.velvorio.zxydz.eventbusEntity.VoicePlayOverEntity
import com.velvorio.zxydz.ui.library.kdu.KDuActivity
import com.velvorio.zxydz.ui.my.user_library.UserLibraryActivity
import com.velvorio.zxydz.utlis.BlurBuilder
import com.velvorio.zxydz.utlis.JumpUtils
import com.velvorio.zxydz.utlis.PlayerTingGuShi
import com.velvorio.zxydz.utlis.PlayerTingShuPing
import com.velvorio.zxydz.voice.VoicePlayerService
import kotlinx.android.synthetic.main.activity_library_detlis.*
import veltevel.kotlin_boost.ext_glide_ImageView
import veltevel.kotlin_boost.ext_toast
import veltevel.kotlin_boost.static_util_pack.AppSPUtils
import veltevel.kotlin_boost.static_util_pack.HintDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.TimeUnit

@SuppressLint("Registered")
class LibraryDetlisActivity : BaseMvpActivity<LibraryDetlisPresenter>(), LibraryDetlisView {
     @SuppressLint("CheckResult")
     override fun initView() {
          // Makes the status bar transparent first, then has ImmersionBar offset head1 so the
          // header is not drawn under the bar.
          initSystemBarTint()
          ImmersionBar.setTitleBar(this, head1)
          // The background is a blurred copy of a bitmap read from AppSPUtils by key, with a
          // bundled resource passed as the default.
          mLLaa.setImageBitmap(
                  BlurBuilder.blurBitmap(
                          this,
                          AppSPUtils.getBitmap(
                                  "mohu", BitmapFactory.decodeResource(
                                  resources, R.mipmap.aaaaaaa
                          )
                          )
                  )
          )
          //获取上个页面传来的数据
          bookId = intent.getStringExtra(JumpUtils.FIRSTTAG)
          //获取P层对象
          mPresenter = LibraryDetlisPresenter()
          //绑定view
          mPresenter.setMView(this@LibraryDetlisActivity)
          //请求书籍简介
          mPresenter.getBookDesc(this.bookId)
          // Registered here and unregistered in onDestroy; both subscriber methods below need this
          // to receive player events.
          EventBus.getDefault().register(this)
          // The service is started before it is bound, so unbinding in onDestroy ends only this
          // binding and does not stop a started service.
          val startIntent = Intent(this, VoicePlayerService::class.java)
          startService(startIntent)
          bindService(startIntent, serviceConnection, Context.BIND_AUTO_CREATE)
          // throttleFirst lets only the first click in each 500 ms window through, so a quick
          // double tap sends a single add request.
          mBtnGouMai.clicks()
                  .throttleFirst(500, TimeUnit.MILLISECONDS)
                  .subscribe({//在这里面做网络请求
                      mPresenter.addBook(this.bookId)
                  })
          mIvFanHui.clicks()
                  .throttleFirst(500, TimeUnit.MILLISECONDS)
                  .subscribe({
                      finish()
                  })
          mBtnKDu.clicks().subscribe {
              // Pauses any playing audio before the reading screen opens; bookId must be non-null
              // here because of the !! below.
              if (serviceManager != null && serviceManager?.isPlaying() as Boolean) {
                  serviceManager!!.pause()
              }
              JumpUtils.JumpActivity(this,
                      KDuActivity::class.java, bookId!!, imageUrl)
          }
          // The story label is reset first because starting the review replaces the story track.
          // Then the toggle has three cases: the review url is loaded and playing, so pause; it is
          // loaded and paused, so resume; any other track is loaded, so start the review with the
          // title and cover.
          mLTingShuPing.clicks().subscribe {
              mBtnTingGuShi.text = "听故事"
              if (serviceManager != null && !TextUtils.isEmpty( reviewUrl)) {

                  if (serviceManager?.isSameContent(reviewUrl) == true && serviceManager?.isPlaying() == true) {
                      serviceManager!!.pause()
                     mIvImage.setImageResource(R.mipmap.tingshuping_b)
                  } else if (serviceManager?.isSameContent(reviewUrl) == true && serviceManager?.isPlaying() == false) {
                      serviceManager!!.play()
                      mIvImage.setImageResource(R.mipmap.tingshuping_z)
                  } else {
                      serviceManager!!.play(title,imageUrl,"",reviewUrl)
                      mIvImage.setImageResource(R.mipmap.tingshuping_z)

                  }
              }





          }
          // This mirrors the review toggle. The review icon is reset first. For example, a tap
          // while the story is paused resumes it and the label becomes the playing text.
          mBtnTingGuShi.clicks().subscribe {
             mIvImage.setImageResource(R.mipmap.tingshuping_b)

              if (serviceManager != null && !TextUtils.isEmpty(storyUrl)) {

                  if (serviceManager?.isSameContent(storyUrl) == true && serviceManager?.isPlaying() == true) {
                      serviceManager!!.pause()
                      mBtnTingGuShi.text = "听故事"
                  } else if (serviceManager?.isSameContent(storyUrl) == true && serviceManager?.isPlaying() == false) {
                      serviceManager!!.play()
                      mBtnTingGuShi.text = "播放中"
                  } else {
                      serviceManager!!.play(title,imageUrl,"",storyUrl)
                      mBtnTingGuShi.text = "播放中"

                  }
              }

          }

     }
    private var image:String?=null
    private var title:String?=null
    private var imageUrl:String?=null

    /**
     * Each event sets both controls. The control whose url matches follows isPlaying, and the
     * other control goes idle. For example, an event for storyUrl with isPlaying true shows the
     * idle review icon and the playing story label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
     //不同play的时候图像的变化
    fun acceptPlayStatus(entity: VoiceEntity) {
        if (reviewUrl.equals(entity.voiceUrl)) {
            if (entity.isPlaying == true) {
                mIvImage.setImageResource(R.mipmap.tingshuping_z)
            } else {
                mIvImage.setImageResource(R.mipmap.tingshuping_b)

            }
        } else {
            mIvImage.setImageResource(R.mipmap.tingshuping_b)

        }
        if (storyUrl.equals(entity.voiceUrl)) {
            if (entity.isPlaying == true) {
                mBtnTingGuShi.text = "播放中"
            } else {
                mBtnTingGuShi.text = "听故事"
            }
        } else {
            mBtnTingGuShi.text = "听故事"
        }

    }

    //播放结束
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun playOver(entity: VoicePlayOverEntity) {
        if (reviewUrl.equals(entity.voiceUrl)) {
            mIvImage.setImageResource(R.mipmap.tingshuping_b)
        }
        if (storyUrl.equals(entity.voiceUrl)) {
            mBtnTingGuShi.text = "听故事"
        }
    }

    override fun getContentView(): Int {
        return R.layout.activity_library_detlis
    }
    /**
     * Holds the binder from onServiceConnected. Every playback call checks it for null first.
     */
    private var serviceManager: VoicePlayerService.PlayerBinder? = null
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            serviceManager = service as VoicePlayerService.PlayerBinder
        }

        override fun onServiceDisconnected(name: ComponentName) {

        }

    }
    private var mPlayer1: PlayerTingGuShi?=null
    private var isPlaying_a = false
    private var storyUrl: String? = null

    private var mPlayer: PlayerTingShuPing?=null

    private var reviewUrl: String?=null

    private var isPlaying = false

    var bookId: String? = null

    /**
     * Any code other than 1 counts as a failure: the message is shown and the screen closes, so
     * none of the fields below are set.
     */
    override fun getBookDesc(t: BookDescDate) {
        if (t.code != 1) {
            ext_toast(t.msg)
            finish()
            return
        }
        // These fields are read later by the audio and reading click handlers, which only work
        // once this callback has run.
        storyUrl = t.data.story_url
        reviewUrl = t.data.bookdis_url
        title=t.data.book_name
       imageUrl=t.data.image
        // An empty url hides its control, so the user cannot tap play on a track that does not
        // exist.
        if (t.data.story_url.length==0){
            mBtnTingGuShi.setVisibility(View.GONE)
        }else{
            mBtnTingGuShi.setVisibility(View.VISIBLE)
        }
        if (t.data.bookdis_url.length==0){
            mLTingShuPing.setVisibility(View.GONE)
        }else{
            mLTingShuPing.setVisibility(View.VISIBLE)

        }
        mTvBookName.setText(t.data.book_name)
        mTvBookIcon.ext_glide_ImageView(this, t.data.image)
        image = t.data.image
        mTvType.setText(t.data.zl.toString())
        mTvChuBanShe.setText(t.data.age.toString())
        mTvYiJie.setText(t.data.borro_num.toString())
        mTvShengYu.setText(t.data.stock.toString())
        mTvWeiZhi.setText(t.data.coordinate)
        JianJie.setText(t.data.description)
        tuiJian.setText(t.data.content)
    }

    //请求购买成功后回调
    override fun addBook(t: AddBookDate) {
        // On failure, the message is shown and the screen stays open, so the user can try again.
        if (t.code != 1) {
            ext_toast(t.msg)
            return
        }
        // The dialog's negative button opens the user's library and closes this screen. If the
        // dialog is dismissed another way, the user stays here.
        var dialog = HintDialog(this, mTvBookName.text.toString() + " 已放入个人图书馆")
        dialog.setTitle(mTvBookName.text.toString() + " 已放入个人图书馆")
        dialog.setNegativeButtonListener(View.OnClickListener {
            JumpUtils.JumpActivity(this, UserLibraryActivity::class.java)
            finish()
        })
        dialog.showDialog()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so a change to the stored vip value shows or hides the
        // reading button on return. Only the value 1 shows it.
        when (AppSPUtils.getInt("vip")) {
            1 -> {
                mBtnKDu.setVisibility(View.VISIBLE)
            }
            else -> {
                mBtnKDu.setVisibility(View.GONE)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        if (mPlayer1 != null) {
            if (mPlayer1?.playing() as Boolean) {
                mPlayer1?.pause()
                mBtnTingGuShi.setText("听故事")
            }
        }


    }

    /**
     * Undoes the EventBus registration and the service binding made in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        unbindService(serviceConnection)
        dispose()
        if (mPlayer1 != null) {
            if (mPlayer1?.playing() as Boolean) {
                mPlayer1?.pause()
                mBtnTingGuShi.setText("听故事")
            }
        }
        if (mPlayer != null) {
            if (mPlayer?.playing() as Boolean) {
                mPlayer?.pause()
                mIvImage.setImageResource(R.mipmap.tingshuping_b)
            }
        }
    }
    /**
     * From Lollipop on, the status bar is transparent and the layout flags let content draw behind
     * it. On KitKat, the translucent status flag is used instead. Older versions are left
     * unchanged.
     */
    protected fun initSystemBarTint() {
        val window = window
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
    }
}
