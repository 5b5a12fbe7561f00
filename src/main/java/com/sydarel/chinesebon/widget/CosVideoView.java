/*
 * A VideoView that takes whatever size its parent offers instead of keeping the video's aspect
 * ratio.
 */
package com.sydarel.chinesebon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.VideoView;

public class CosVideoView extends VideoView{

	public CosVideoView(Context context) {
		super(context);
	}
	public CosVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CosVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With a default of 0, getDefaultSize returns the spec size for EXACTLY and AT_MOST and
		// returns 0 for UNSPECIFIED.
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
	    setMeasuredDimension(width, height);
	}
}
