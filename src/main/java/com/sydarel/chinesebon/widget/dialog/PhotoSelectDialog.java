/*
 * Shows a chooser with Photo, Camera, an optional Delete and Cancel entries on a transparent
 * window. Every entry dismisses the dialog, and the first three also report a Type to the
 * listener. The constructor stores the delete flag and optional labels, and onCreate applies them
 * when it builds the views.
 */
package com.sydarel.chinesebon.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sydarel.chinesebon.R;

public class PhotoSelectDialog extends Dialog implements View.OnClickListener {
    private boolean mIsDelete = false;
	private TextView mCameraView;
	private TextView mCancelView;
	private TextView mDeleteView;
	/**
	 * Optional; when null, clicks only dismiss the dialog.
	 */
	private OnItemClickListener mListener;
	private TextView mPhotoView;
    private String[] mNames;

	public interface OnItemClickListener {
		void onItemClick(Type position);
	}

    /**
     * Calling with no labels gives an empty array, so all views keep their layout texts.
     */
    public PhotoSelectDialog(Context context, boolean isDelete, String... name) {
        super(context);
        mIsDelete = isDelete;
        mNames = name;
    }

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.photo:
			if (mListener != null) {
				mListener.onItemClick(Type.Photo);
			}
			break;
		case R.id.camera:
			if (mListener != null) {
				mListener.onItemClick(Type.Camera);
			}
			break;
		case R.id.delete:
            if (mListener != null) {
                mListener.onItemClick(Type.Delete);
            }
            break;
		}
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_photo_select);
		// The window background is transparent, so only the layout's own backgrounds show around
		// the entries.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPhotoView = (TextView) findViewById(R.id.photo);
		mCameraView = (TextView) findViewById(R.id.camera);
		mDeleteView = (TextView) findViewById(R.id.delete);
		mCancelView = (TextView) findViewById(R.id.cancel);
        // GONE rather than INVISIBLE, so a hidden Delete entry takes no space in the list.
        if (mIsDelete) {
            mDeleteView.setVisibility(View.VISIBLE);
        } else {
            mDeleteView.setVisibility(View.GONE);
        }
		mPhotoView.setOnClickListener(this);
		mCameraView.setOnClickListener(this);
		mDeleteView.setOnClickListener(this);
		mCancelView.setOnClickListener(this);

        // Labels are matched by position and each index is checked against the length, so a short
        // array leaves later views with their layout text. mNames is null only when the caller
        // passes an explicit null array.
        if (mNames != null) {
            if (mNames.length >= 1) {
                mPhotoView.setText(mNames[0]);
            }
            if (mNames.length >= 2) {
                mCameraView.setText(mNames[1]);
            }
            if (mNames.length >= 3) {
                mCancelView.setText(mNames[2]);
            }
            if (mNames.length >= 4) {
                mCancelView.setText(mNames[3]);
            }
        }
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mListener = listener;
	}

	/**
	 * The values reported to OnItemClickListener, one for each entry except Cancel.
	 */
	public static enum Type {
		Photo,
		Camera,
        Delete,
	}
}
