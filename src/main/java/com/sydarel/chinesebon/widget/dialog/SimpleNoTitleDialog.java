/*
 * Shows a dialog with two choices and a cancel button, used either to pick a head-image source or
 * to pick a gender, depending on the type given to the constructor. For TYPE_PIC the buttons start
 * the gallery or the camera through the owning Activity's startActivityForResult. That Activity
 * must therefore handle the matching request codes in onActivityResult. For TYPE_GENDER the
 * buttons report a choice of 1 or 2 to the listener. onCreate sets all labels, with the cancel
 * label chosen by locale.
 */
package com.sydarel.chinesebon.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;

import java.io.File;

public class SimpleNoTitleDialog extends AlertDialog implements
		View.OnClickListener {
	private static final int CODE_CAMERA_REQUEST = 0xa1;
	private static final int CODE_GALLERY_REQUEST = 0xa0;
	private static final int CODE_RESULT_REQUEST = 0xa2;
	private static final int CODE_CANCEL = 0xa3;
	TextView btn1, btn2, btnCancel;
	/**
	 * Needed as an Activity, not just a Context, because the picker results are delivered to it
	 * through startActivityForResult.
	 */
	Activity context;
	int type;
	public static int TYPE_PIC = 0, TYPE_GENDER = 1;
	String[] headArry = new String[]{"相册", "拍照"};
	String[] genderArry;
	private OnItemSelectedListener mListener;

	public SimpleNoTitleDialog(Activity context, int type) {
		super(context);
		this.context = context;
		this.type = type;
		// Loaded here, but read at indexes 0 and 1 in onCreate for gender mode, so the array needs
		// at least two entries.
		this.genderArry = context.getResources().getStringArray(R.array.gender_name);
	}
	
	public interface OnItemSelectedListener{
		public void onSelected(int type, int which);
	}
	
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_simple_tx_1:
			// Picture mode ignores the listener. Gender mode reports which as 1 for the first
			// button and 2 for the second, counted from 1 rather than used as array indexes.
			if (type == TYPE_PIC) {
				choseHeadImageFromGallery();
			}
			if (type == TYPE_GENDER && mListener != null) {
				mListener.onSelected(type, 1);
			}
			// Dismissing right after launching is fine, because the picker result goes to the
			// Activity, not to this dialog.
			dismiss();
			break;
		case R.id.dialog_simple_tx_2:
			if (type == TYPE_PIC) {
				choseHeadImageFromCameraCapture();
			}
			if (type == TYPE_GENDER && mListener != null) {
				mListener.onSelected(type, 2);
			}
			dismiss();
			break;
		case R.id.dialog_simple_tx_3:
			dismiss();
			break;
		}

	}
	private ImageView headImage = null;
	private static final String IMAGE_FILE_NAME = "temp_head_image.jpg";

	/**
	 * 从相机获取
	 */
	private void choseHeadImageFromCameraCapture() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With storage mounted, the camera is asked to write the full image to a fixed file in the
		// external storage root. Without EXTRA_OUTPUT, the camera app returns only a small bitmap
		// in the result data.
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Environment
							.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
		}
		context.startActivityForResult(intent, CODE_CAMERA_REQUEST);
	}

	/**
	 * 从图库获取
	 */
	private void choseHeadImageFromGallery() {
		Intent intentFromGallery = new Intent();
		intentFromGallery.setType("image/*"); // 设置文件类型
		intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
		context.startActivityForResult(intentFromGallery, CODE_GALLERY_REQUEST);
	}

	/**
	 * Returns true only for the mounted, writable state; any other state, including read-only,
	 * returns false.
	 */
	public static boolean hasSdcard() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_simple_no_title);
		btn1 = (TextView) findViewById(R.id.dialog_simple_tx_1);
		btn2 = (TextView) findViewById(R.id.dialog_simple_tx_2);
		btnCancel = (TextView) findViewById(R.id.dialog_simple_tx_3);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btnCancel.setOnClickListener(this);

		if (type == TYPE_PIC) {
			btn1.setText(headArry[0]);
			btn2.setText(headArry[1]);
		}

		// Uses the first two entries of gender_name, in the same order that onClick reports as 1
		// and 2.
		if (type == TYPE_GENDER) {
			btn1.setText(genderArry[0]);
			btn2.setText(genderArry[1]);
		}
		// Picks one of two literal cancel labels based on the result of checkChineseLocale for the
		// owning Activity.
		if (ChineseBon.checkChineseLocale(context)) {
			btnCancel.setText("取消");
		} else {
			btnCancel.setText("cancel");
		}
	}
	private static int output_X = 480;
	private static int output_Y = 480;
    
}
