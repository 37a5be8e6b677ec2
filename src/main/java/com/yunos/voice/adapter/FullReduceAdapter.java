/*
 * Builds each tag as a plain TextView in code, padded and sized from dimension resources, and
 * binds it to the string at the same position.
 */
package com.yunos.voice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yunos.voice.R;

import java.util.List;

/**
 * A shop's offers ("满X减Y") as small tags.
 */
public class FullReduceAdapter extends RecyclerView.Adapter<FullReduceAdapter.TagHolder> {
    /**
     * Kept as passed, not copied; it must not be null, since getItemCount reads its size.
     */
    private final List<String> mFullReduceList;
    private final Context mContext;

    public FullReduceAdapter(List<String> fullReduceList, Context context) {
        mFullReduceList = fullReduceList;
        mContext = context;
    }

    @Override
    public TagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tag = new TextView(mContext);
        int padding = mContext.getResources().getDimensionPixelSize(R.dimen.dp_6);
        tag.setPadding(padding, 0, padding, 0);
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen.sp_22));
        tag.setTextColor(Color.parseColor("#ff7a45"));
        // Uses the same orange as the text with alpha 0x33, about 20% opacity, so the tag sits on
        // a faint tint of its own colour.
        tag.setBackgroundColor(Color.parseColor("#33ff7a45"));
        return new TagHolder(tag);
    }

    @Override
    public void onBindViewHolder(TagHolder holder, int position) {
        ((TextView) holder.itemView).setText(mFullReduceList.get(position));
    }

    @Override
    public int getItemCount() {
        return mFullReduceList.size();
    }

    /**
     * Holds the TextView as itemView, which onBindViewHolder casts back.
     */
    static class TagHolder extends RecyclerView.ViewHolder {
        TagHolder(TextView itemView) {
            super(itemView);
        }
    }
}
