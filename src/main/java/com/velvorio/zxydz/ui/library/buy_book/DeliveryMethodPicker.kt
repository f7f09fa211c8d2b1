/*
 * Shows a single-choice picker for the delivery method and writes the choice back onto the
 * buy-book screen. As an RxJava Consumer of Unit, each accept call builds and shows a fresh
 * picker, so it can be subscribed to a stream of click events. The picked item fills the method
 * label, and the price label shows either the delivery fee from the activity's intent or a free
 * label.
 */
package com.velvorio.zxydz.ui.library.buy_book

import android.app.Activity
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.widget.TextView
import cn.addapp.pickers.common.LineConfig
import cn.addapp.pickers.listeners.OnItemPickListener
import cn.addapp.pickers.picker.SinglePicker
import com.velvorio.zxydz.R
import io.reactivex.functions.Consumer
import java.util.Locale

/**
 * 快递
 */
class DeliveryMethodPicker(private val activity: BuyBookActivity) :Consumer<Unit>{
    override fun accept(t: Unit?) {
        val builder=SinglePicker<String>(activity as Activity,
                if(Locale.getDefault().displayLanguage.contains("中文")){
                    arrayOf("送书到家","到馆自取")
                }else{
                    arrayOf("Home delivery","Self pickup")
                })
        builder.setCanLoop(false)
        builder.setTopBackgroundColor(ContextCompat.getColor(activity,R.color.white))
        builder.setTopHeight(50)
        builder.setTopLineColor(ContextCompat.getColor(activity,R.color.color_666666))
        builder.setTopLineHeight(1)
        builder.setTitleText(if(Locale.getDefault().displayLanguage.contains("中文")){"请选择"}else{"Please pick"})
        builder.setTitleTextColor(ContextCompat.getColor(activity,R.color.black_deep))
        builder.setTitleTextSize(12)
        builder.setCancelTextColor(ContextCompat.getColor(activity,R.color.black_deep))
        builder.setCancelTextSize(13)
        builder.setSubmitTextColor(ContextCompat.getColor(activity,R.color.black_deep))
        builder.setSubmitTextSize(13)
        builder.setSelectedTextColor(ContextCompat.getColor(activity,R.color.viewfinder_laser))
        builder.setUnSelectedTextColor(ContextCompat.getColor(activity,R.color.color_666666))
        builder.setWheelModeEnable(false)
        val lineConfig=LineConfig()
        // A transparent divider colour hides the separator lines between items.
        lineConfig.setColor(Color.TRANSPARENT)
        lineConfig.alpha=120
        builder.setLineConfig(lineConfig)
        builder.setItemWidth(200)
        builder.setBackgroundColor(ContextCompat.getColor(activity, R.color.white))
        builder.setSelectedIndex(0)
        builder.setOnItemPickListener(object :OnItemPickListener<String>{
            override fun onItemPicked(index: Int, item: String?) {
                activity.findViewById<TextView>(R.id.mTvPeiSongFangShi).text=item
                // Index 0 is home delivery, so the fee comes from the intent extra send, e.g. "12"
                // shows ￥12; index 1, self pickup, shows 免费 instead.
                if(index==0){
                    activity.findViewById<TextView>(R.id.mTvPeiSongjiage).text="￥"+activity.intent.getStringExtra("send")
                }else{
                    activity.findViewById<TextView>(R.id.mTvPeiSongjiage).text="免费"
                }
            }
        })
        builder.show()
    }

}
