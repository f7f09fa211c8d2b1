/*
 * Shows membership cards in a RecyclerView. Each card's background image is loaded from its card
 * value with Glide. Avatar, name and phone are read from AppSPUtils and are the same on every
 * card. The tier label depends only on the item's position, and the validity and badge texts
 * depend on the card's vip value.
 */
package com.velvorio.zxydz.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velvorio.zxydz.R;
import com.velvorio.zxydz.date.VipZhongXinDate;

import java.util.List;

import veltevel.kotlin_boost.SuperUtilKt;
import veltevel.kotlin_boost.static_util_pack.AppSPUtils;

public class WebBannerAdapter extends RecyclerView.Adapter<WebBannerAdapter.MzViewHolder> {
    private Context context;
    /**
     * May be null; getItemCount then reports 0 items.
     */
    private List<VipZhongXinDate.Data> cardList;

    public WebBannerAdapter(Context context, List<VipZhongXinDate.Data> cardList) {
        this.context = context;
        this.cardList = cardList;
    }

    @Override
    public MzViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MzViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip, parent, false));
    }

    @Override
    public void onBindViewHolder(MzViewHolder holder, int position) {
        // Binding assumes position is within cardList, which holds because getItemCount returns
        // its size.
        final VipZhongXinDate.Data CardBean = cardList.get(position);

        // A custom ViewTarget is used because the image becomes the RelativeLayout's background,
        // not an ImageView source. It is applied in onResourceReady once loading completes.
        Glide.with(context).load(CardBean.getCard()).into(new ViewTarget<RelativeLayout, Drawable>(holder.mLL) {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                holder.mLL.setBackground(resource);
            }
        });

        // These three values are read from storage on every bind, so every card shows the same
        // avatar, name and phone.
        SuperUtilKt.ext_glide_yuan_ImageView(holder.imageView, context, AppSPUtils.INSTANCE.getString("avatar"));
        holder.mTvNmae.setText(AppSPUtils.INSTANCE.getString("userName"));
        holder.mTvPhone.setText(AppSPUtils.INSTANCE.getString("phone"));

        // Only positions 0, 1 and 2 get a tier label; any later position keeps whatever text the
        // layout or a recycled holder already had.
        if(position == 0){
            holder.mTvVipType.setText("黄金会员");
        }else if(position == 1){
            holder.mTvVipType.setText("铂金会员");
        }else if(position == 2){
            holder.mTvVipType.setText("钻石会员");
        }

        // vip 0 shows fixed promotional text and an open prompt. Values 1, 2 and 3 all show the
        // card's end date and a member card label. Any other value leaves both views unchanged.
        if (CardBean.getVip() == 0){
            holder.mTvTime.setText("图书馆特权+VIP特权");
            holder.mTvVipKa.setText("开通立即尊");
        }else if(CardBean.getVip() == 1){
            holder.mTvTime.setText(CardBean.getEndvip());
            holder.mTvVipKa.setText("会员卡");
        }else if(CardBean.getVip() == 2){
            holder.mTvTime.setText(CardBean.getEndvip());
            holder.mTvVipKa.setText("会员卡");
        }else if(CardBean.getVip() == 3){
            holder.mTvTime.setText(CardBean.getEndvip());
            holder.mTvVipKa.setText("会员卡");
        }


    }

    /**
     * Counts cards only, so the three position-based tier labels cover at most the first three
     * items.
     */
    @Override
    public int getItemCount() {
        if (cardList != null) {
            return cardList.size();
        }
        return 0;
    }

    /**
     * Caches the card's views once per holder so binding avoids repeated findViewById lookups.
     */
    class MzViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout mLL;
        TextView mTvNmae,mTvVipType,mTvPhone,mTvTime,mTvVipKa;


        MzViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView);
            mLL = itemView.findViewById(R.id.mLL);
            mTvNmae = itemView.findViewById(R.id.mTvNmae);
            mTvVipType = itemView.findViewById(R.id.mTvVipType);
            mTvPhone = itemView.findViewById(R.id.mTvPhone);
            mTvTime = itemView.findViewById(R.id.mTvTime);
            mTvVipKa = itemView.findViewById(R.id.mTvVipKa);

        }
    }
}
