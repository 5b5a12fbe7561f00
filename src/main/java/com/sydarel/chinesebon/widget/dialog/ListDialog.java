/*
 * Shows a no-title confirm dialog with a title, a summary and two buttons, built from the
 * view_list layout. The chained setters only store resource ids and callbacks, and onCreate
 * applies them when the dialog is first created. Setters called after the first show() change the
 * fields but not the views that are already built. Both buttons route to this class's onClick,
 * which dismisses the dialog and forwards to the matching callback.
 */
package com.sydarel.chinesebon.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sydarel.chinesebon.R;

public class ListDialog extends Dialog implements View.OnClickListener {

    private int mNegaticeTextId;
    private OnClickListener mNegativeClickListener;
    private Button mNegativeView;
    private OnClickListener mPositiveClickListener;
    private int mSubmitTextId;
    private Button mSubmitView;
    private int mSummaryId;
    private TextView mSummaryView;
    private int mTitleId;
    private TextView mTitleView;

    /**
     * A callback with no arguments, separate from the View.OnClickListener this class implements
     * for its own buttons.
     */
    public interface OnClickListener {
        public void onClick();
    }

    public ListDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // The two buttons use opposite orders: cancel dismisses before calling its callback, while
        // submit calls its callback while the dialog is still showing. With a null callback,
        // either button only dismisses.
        switch (view.getId()) {
            case R.id.cancel:
                dismiss();
                if (mNegativeClickListener != null) {
                    mNegativeClickListener.onClick();
                }
                break;
            
            case R.id.submit:
                if (mPositiveClickListener != null) {
                    mPositiveClickListener.onClick();
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before any content is set, so it comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_list);
        mTitleView = (TextView) findViewById(R.id.title);
        mSummaryView = (TextView) findViewById(R.id.summary);
        mSubmitView = (Button) findViewById(R.id.submit);
        mNegativeView = (Button) findViewById(R.id.cancel);
        // Each id stays 0 until its setter is called, and only positive ids are applied, so a 0
        // keeps the text defined in the layout.
        if (mTitleId > 0) {
            mTitleView.setText(mTitleId);
        }
        if (mSummaryId > 0) {
            mSummaryView.setText(mSummaryId);
        }
        if (mSubmitTextId > 0) {
            mSubmitView.setText(mSubmitTextId);
        }
        if (mNegaticeTextId > 0) {
            mNegativeView.setText(mNegaticeTextId);
        }
        mSubmitView.setOnClickListener(this);
        mNegativeView.setOnClickListener(this);
    }

    /**
     * A textId of 0 keeps the layout's button text but still installs the listener.
     */
    public ListDialog setNegativeListener(int textId, OnClickListener listener) {
        mNegaticeTextId = textId;
        mNegativeClickListener = listener;
        return this;
    }

    public ListDialog setPositiveListener(int textId, OnClickListener listener) {
        mSubmitTextId = textId;
        mPositiveClickListener = listener;
        return this;
    }

    public ListDialog setSummary(int strid) {
        mSummaryId = strid;
        return this;
    }

    /**
     * Sets the title view; this dialog has no separate tip view.
     */
    public ListDialog setTip(int strid) {
        mTitleId = strid;
        return this;
    }
}
