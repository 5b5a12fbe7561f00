package com.sydarel.chinesebon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * Text that shows its first lines (setMaxLine, 3 by default) and opens to the whole text on a
 * tap; another tap folds it again.
 */
public class MoreTextView extends TextView {

    private int maxLine = 3;
    private boolean expanded;

    public MoreTextView(Context context) {
        this(context, null);
    }

    public MoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(maxLine);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                setMaxLines(expanded ? Integer.MAX_VALUE : maxLine);
            }
        });
    }

    public void setMaxLine(int maxLine) {
        this.maxLine = maxLine;
        if (!expanded) {
            setMaxLines(maxLine);
        }
    }
}
