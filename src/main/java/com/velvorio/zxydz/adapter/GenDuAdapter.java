/*
 * RecyclerView adapter that shows each string of a list in one text row inflated from item_gendu,
 * one row per list element.
 */
package com.velvorio.zxydz.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvorio.zxydz.R;

import java.util.List;

public class GenDuAdapter extends RecyclerView.Adapter<GenDuAdapter.BaseViewHolder> {

    /**
     * The caller's list is kept without copying, so later changes show only after the caller
     * notifies the adapter.
     */
    private final List<String> mData;
    private Context context;

    public GenDuAdapter(Context context, List<String> data) {
        this.mData = data;
        this.context = context;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // applies its layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_gendu, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Skips setText for an empty list; getItemCount then returns 0 anyway.
        if (mData.size() > 0) {
            holder.mTvItme.setText(mData.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    class BaseViewHolder extends RecyclerView.ViewHolder {

        TextView mTvItme;

        public BaseViewHolder(View itemView) {
            super(itemView);
            mTvItme = itemView.findViewById(R.id.mTvItme);
        }
    }
}
