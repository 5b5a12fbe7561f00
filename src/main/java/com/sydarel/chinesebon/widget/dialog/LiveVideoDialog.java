/*
 * Shows a no-title promotional dialog from the dialog_live layout. Its close icon records in
 * PreferenceStore that the live or video dialog has been shown for the current user, then
 * dismisses. The constructor's type chooses which record is saved. The setters below write
 * straight to views that onCreate looks up, so they only work after show() has created the dialog;
 * before that the view fields are null.
 */
package com.sydarel.chinesebon.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;

public class LiveVideoDialog extends Dialog {

	private TextView mTitleView;
	private TextView mSummaryView;
	private ImageView closeView;
	private ImageView iconView;
	private RelativeLayout dialogTitleLayout;
	/**
	 * Compared with == in the close handler; any type other than TYPE_LIVE, including TYPE_VIDEO,
	 * saves the video record.
	 */
	public static int TYPE_VIDEO = 1;
	public static int TYPE_LIVE = 2;
	public int type;

	public LiveVideoDialog(Context context,int type) {
		super(context);
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_live);
		mTitleView = (TextView) findViewById(R.id.dialog_title);
		mSummaryView = (TextView) findViewById(R.id.dialog_content);
		closeView = (ImageView) findViewById(R.id.dialog_close_img);
		iconView = (ImageView) findViewById(R.id.dialog_img);
		dialogTitleLayout = (RelativeLayout) findViewById(R.id.dialog_bg);

		// Touching outside does nothing, but the back key can still cancel the dialog, and that
		// path saves no record.
		setCanceledOnTouchOutside(false);
		// The key is captured once, when the dialog is created: the user's email, or "not_login"
		// when no user is set.
		final String value = (ChineseBon.currentUser == null) ? "not_login"
				: ChineseBon.currentUser.getEmail();
		closeView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (type == TYPE_LIVE) {
					PreferenceStore.saveLiveDialogShown(value);
				}else {
					PreferenceStore.saveVideoDialogShown(value);
				}
				dismiss();

			}
		});
	}

	@Override
	public void setTitle(int strid) {
		mTitleView.setText(strid);
	}

	public void setSummary(int strid) {
		mSummaryView.setText(strid);
	}

	public void setCloseImg(int drawable) {
		closeView.setBackgroundResource(drawable);
	}

	public void setIconView(int drawable) {
		iconView.setBackgroundResource(drawable);
	}

	/**
	 * Takes a resource id that goes to setBackgroundResource, not a raw ARGB color value.
	 */
	public void setBgClolr(int color) {
		dialogTitleLayout.setBackgroundResource(color);
	}

}
