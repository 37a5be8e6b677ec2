/*
 * Shows a list of bill entries in a RecyclerView, one row per BillDo, each with a picture, title,
 * paid amount and creation time. The caller hands over a list with setData, which redraws every
 * row, and getItemCount reports zero until then. onBindViewHolder reads the entry at the row's
 * position and fills the views that ItemHolder looked up once.
 */
package com.yunos.voice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalriria.voicesdk.bean.BillDo;
import com.zalriria.voicesdk.view.RoundImageView;
import com.yunos.tv.core.common.ImageLoaderManager;
import com.yunos.voice.R;
import com.yunos.voice.utils.DecimalUtils;

import java.util.List;

public class BillQueryAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference, not copied, so later changes to the caller's list show only after another
     * setData or notify call.
     */
    private List<BillDo> items;

    private ImageLoaderManager imageLoaderManager = ImageLoaderManager.get();

    public BillQueryAdapter(Context context) {
    }

    public void setData(List<BillDo> data) {
        items = data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bill_query, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        BillDo billDo = items.get(position);
        imageLoaderManager.displayImage(billDo.getAuctionPicUrl(), itemHolder.rivBillItemPic);
        // Rows are reused, so each empty field is cleared; otherwise the text of an earlier entry
        // would stay on screen.
        if (!TextUtils.isEmpty(billDo.getAuctionTitle())) {
            itemHolder.tvBillItemTitle.setText(billDo.getAuctionTitle());
        } else {
            itemHolder.tvBillItemTitle.setText("");
        }
        if (!TextUtils.isEmpty(billDo.getActualPaidFee())) {
            // fee is given in cents
            Double price = Double.parseDouble(billDo.getActualPaidFee()) / 100;
            // For example "1999" parses to 1999.0 and divides to 19.99 before keep2Decimal formats
            // it; text that is not a number makes parseDouble throw NumberFormatException.
            itemHolder.tvBillItemPrice.setText("¥ " + DecimalUtils.keep2Decimal(price));
        } else {
            itemHolder.tvBillItemPrice.setText("");
        }
        if (!TextUtils.isEmpty(billDo.getGmtCreate())) {
            itemHolder.tvBillItemTime.setText(billDo.getGmtCreate());
        } else {
            itemHolder.tvBillItemTime.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Looks up the four row views once per inflated row, so binding does not search the layout
     * again.
     */
    private class ItemHolder extends RecyclerView.ViewHolder {

        private RoundImageView rivBillItemPic;
        private TextView tvBillItemTitle;
        private TextView tvBillItemPrice;
        private TextView tvBillItemTime;

        public ItemHolder(View itemView) {
            super(itemView);
            rivBillItemPic = (RoundImageView) itemView.findViewById(R.id.riv_item_bill_pic);
            tvBillItemTitle = (TextView) itemView.findViewById(R.id.tv_item_bill_title);
            tvBillItemPrice = (TextView) itemView.findViewById(R.id.tv_item_bill_price);
            tvBillItemTime = (TextView) itemView.findViewById(R.id.tv_item_bill_time);
        }
    }
}
