/*
 * Shows logistics entries in a RecyclerView, one row per LogisticsDo, each with a picture, a
 * status label, a time and a description. setData replaces the list held by reference and redraws
 * all rows, and getItemCount is zero until then. onBindViewHolder fills the views that ItemHolder
 * looks up once per row, clearing any field whose value is empty.
 */
package com.yunos.voice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalriria.voicesdk.bean.LogisticsDo;
import com.zalriria.voicesdk.view.RoundImageView;
import com.yunos.tv.core.common.ImageLoaderManager;
import com.yunos.voice.R;
import com.zhiping.dev.android.logger.ZpLogger;

import java.util.List;

public class LogisticsQueryAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, so changes to the caller's list show only after the next setData or
     * notify call.
     */
    private List<LogisticsDo> items;

    private ImageLoaderManager imageLoaderManager = ImageLoaderManager.get();

    public LogisticsQueryAdapter(Context context) {

    }

    public void setData(List<LogisticsDo> data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_logistics_query, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        LogisticsDo logisticsDo = items.get(position);
        // Empty picture URLs fall back to the default icon instead of calling the image loader, so
        // a reused row never keeps another entry's picture.
        if (!TextUtils.isEmpty(logisticsDo.getAuctionPicUrl())) {
            imageLoaderManager.displayImage(logisticsDo.getAuctionPicUrl(), itemHolder.rivLogisticsPic);
        } else {
            itemHolder.rivLogisticsPic.setImageResource(R.drawable.default_icon);
        }
        // Logged on every bind, including rows scrolled back into view.
        ZpLogger.i("LogisticsQueryAdapter", "onBindViewHolder status : " + logisticsDo.getTraceStatusDesc());
        if(!TextUtils.isEmpty(logisticsDo.getTraceStatusDesc())){
            itemHolder.tvStatus.setText(logisticsDo.getTraceStatusDesc());
            // The status text picks the label background: two exact texts get the finish and
            // transport backgrounds, and any other non-empty text falls to the create background.
            switch(logisticsDo.getTraceStatusDesc()){
                case "已签收":
                    itemHolder.tvStatus.setBackgroundResource(R.drawable.bg_logistics_status_finish);
                    break;
                case "运输中":
                    itemHolder.tvStatus.setBackgroundResource(R.drawable.bg_logistics_status_transport);
                    break;
                default:
                    itemHolder.tvStatus.setBackgroundResource(R.drawable.bg_logistics_status_create);
                    break;
            }
        } else {
            itemHolder.tvStatus.setText("");
            // Resource 0 removes the background, so an empty status leaves neither text nor
            // background from a reused row.
            itemHolder.tvStatus.setBackgroundResource(0);
        }

        // Time and description are cleared when empty, so reused rows do not keep text from
        // earlier entries.
        if(!TextUtils.isEmpty(logisticsDo.getTraceGmtCreate())){
            itemHolder.tvTime.setText(logisticsDo.getTraceGmtCreate());
        } else {
            itemHolder.tvTime.setText("");
        }

        if(!TextUtils.isEmpty(logisticsDo.getTraceStanderdDesc())){
            itemHolder.tvInfo.setText(logisticsDo.getTraceStanderdDesc());
        } else {
            itemHolder.tvInfo.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        private RoundImageView rivLogisticsPic;
        private TextView tvStatus;
        private TextView tvTime;
        private TextView tvInfo;

        /**
         * Looks up the four row views once per inflated row, so binding does not search the layout
         * again.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            rivLogisticsPic = (RoundImageView) itemView.findViewById(R.id.riv_item_logistics_pic);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_item_logistics_status);
            tvTime = (TextView) itemView.findViewById(R.id.tv_item_logistics_time);
            tvInfo = (TextView) itemView.findViewById(R.id.tv_item_logistics_info);
        }
    }
}
