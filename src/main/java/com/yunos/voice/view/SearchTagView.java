/*
 * Sets the label's text together with a left icon drawn at its own size.
 */
package com.yunos.voice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A section's label: an icon before its name.
 */
public class SearchTagView extends TextView {
    public SearchTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A drawableId of 0 shows no icon.
     */
    public void setData(int drawableId, String text) {
        setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        setText(text);
    }
}
