/*
 * Shows a no-title tip dialog from the dialog_tip layout with a title, a summary and two buttons.
 * The setters store texts and callbacks, and onCreate applies them, so they must be called before
 * the first show(). The summary can come from a resource id or from a plain string. Both buttons
 * route to onClick, which dismisses the dialog and forwards to the matching callback.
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

public class TipDialog extends Dialog implements View.OnClickListener {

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
     * Set by setSummary(String); it is applied after the resource summary, so it wins when both
     * are set.
     */
    String summaryStr;

    public TipDialog(Context context) {
        super(context);
    }

    @Override
    public void onClick(View view) {
        // Cancel dismisses before its callback, while submit runs its callback before dismissing;
        // a null callback just dismisses.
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        mTitleView = (TextView) findViewById(R.id.title);
        mSummaryView = (TextView) findViewById(R.id.summary);
        mSubmitView = (Button) findViewById(R.id.submit);
        mNegativeView = (Button) findViewById(R.id.cancel);
        // Ids left at 0 keep the layout text; only positive resource ids are applied.
        if (mTitleId > 0) {
            mTitleView.setText(mTitleId);
        }
        if (mSummaryId > 0) {
            mSummaryView.setText(mSummaryId);
        }if (mSubmitTextId > 0) {
            mSubmitView.setText(mSubmitTextId);
        }
        if (mNegaticeTextId > 0) {
            mNegativeView.setText(mNegaticeTextId);
        }
        // Applied last, so a string summary replaces any text set from mSummaryId just above.
        if (summaryStr != null) {
        	 mSummaryView.setText(summaryStr);
		}
        mSubmitView.setOnClickListener(this);
        mNegativeView.setOnClickListener(this);
    }

    public TipDialog setNegativeListener(int textId, OnClickListener listener) {
        mNegaticeTextId = textId;
        mNegativeClickListener = listener;
        return this;
    }

    /**
     * A textId of 0 keeps the layout's submit label but still installs the listener.
     */
    public TipDialog setPositiveListener(int textId, OnClickListener listener) {
        mSubmitTextId = textId;
        mPositiveClickListener = listener;
        return this;
    }

    public TipDialog setSummary(int strid) {
        mSummaryId = strid;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot be used in a chain.
     */
    public void setSummary(String content) {
    	summaryStr = content;
    }
    public TipDialog setTip(int strid) {
        mTitleId = strid;
        return this;
    }

    /**
     * A callback with no arguments, separate from the View.OnClickListener this dialog implements
     * for its buttons.
     */
    public interface OnClickListener {
        public void onClick();
    }
}
