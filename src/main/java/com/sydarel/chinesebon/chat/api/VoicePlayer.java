/*
 * Plays the recorded audio of one voice chat message when its bubble is clicked, and animates the
 * bubble's icon while it plays. The static isPlaying, playingMsgId and current fields are shared
 * by all instances, so only one message plays at a time. A click first stops any current playback;
 * a second click on the same message only stops it. play prepares a MediaPlayer, starts the frame
 * animation and, for received messages, acknowledges and marks the message as listened. When the
 * audio ends, stopPlaying restores the icon, clears the shared state and refreshes the adapter so
 * rows redraw.
 */
package com.sydarel.chinesebon.chat.api;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.sydarel.chinesebon.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

public class VoicePlayer implements View.OnClickListener {

	Activity activity;
	EMMessage message;
	EMVoiceMessageBody voiceBody;
	ImageView imageView;

	// 正在播放时为 true
	public static boolean isPlaying = false;
	// 当前播放的是哪条消息的语音
	public static String playingMsgId;
	// 当前正在播放的VoicePlayer, 避免多个语音
	public static VoicePlayer current = null;
	/**
	 * A new player is made on each play call; the completion handler sets this field back to null.
	 */
	MediaPlayer mediaPlayer = null;

	private AnimationDrawable frameAnimation = null;
	private EMMessage.ChatType chatType;
	private BaseAdapter adapter;

	public VoicePlayer(Activity activity, EMMessage message, ImageView imageView, BaseAdapter adapter) {
		this.activity = activity;
		this.message = message;
		// The message body is cast to a voice body, so building a player for any other kind of
		// message throws ClassCastException here.
		this.voiceBody = (EMVoiceMessageBody) message.getBody();
		this.imageView = imageView;
		this.adapter = adapter;
		this.chatType = message.getChatType();
	}

	/**
	 * 开始动画
	 */
	private void startAnimation() {
		if (message.direct() == EMMessage.Direct.RECEIVE) {
			imageView.setImageResource(R.drawable.voice_from_icon);
		} else {
			imageView.setImageResource(R.drawable.voice_to_icon);
		}
		// The cast relies on both icon resources being AnimationDrawables. stopPlaying calls
		// frameAnimation.stop(), so it needs this method to have run first.
		frameAnimation = (AnimationDrawable) imageView.getDrawable();
		frameAnimation.start();
	}

	/**
	 * 停止语音，并还原动画
	 */
	public void stopPlaying() {
		frameAnimation.stop();
		if (message.direct() == EMMessage.Direct.RECEIVE) {
			imageView.setImageResource(R.mipmap.exchange_voice_left_1);
		} else {
			imageView.setImageResource(R.mipmap.exchange_voice_right_1);
		}
		// This is null when the completion handler has already released the player, so the stop
		// and release are skipped in that case.
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
		}

		isPlaying = false;
		playingMsgId = null;
		// Rebinding the list lets rows that check isPlaying or playingMsgId redraw in their idle
		// state.
		adapter.notifyDataSetChanged();
	}

	/**
	 * 开始播放语音
	 */
	public void play(String voiceUri) {
		File voiceFile = new File(voiceUri);

		// If the local file is missing, nothing happens and no message is shown.
		if (voiceFile.exists()) {
			playingMsgId = message.getMsgId();
			AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = new MediaPlayer();
			audioManager.setMode(AudioManager.MODE_NORMAL);
			// The audio goes to the ring stream, so its volume follows the ringer volume setting.
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			try {
				mediaPlayer.setDataSource(voiceUri);
				// prepare is synchronous and throws on an unreadable file; the catch below handles
				// that case.
				mediaPlayer.prepare();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						// The player is released and set to null before stopPlaying runs, so
						// stopPlaying does not stop or release it a second time.
						mediaPlayer.release();
						mediaPlayer = null;
						stopPlaying();
					}
				});
				// These flags are set only after prepare succeeds, and the catch uses them to tell
				// whether playback began.
				isPlaying = true;
				current = this;
				mediaPlayer.start();
				startAnimation();
				if (message.direct() == EMMessage.Direct.RECEIVE) { // message发出方向

                    try{

                        if (!message.isAcked()) {
                            message.setAcked(true);
                            // The read receipt goes to the server only for one-to-one chats; group
                            // and chat-room messages are only flagged as acked locally.
                            if (chatType != EMMessage.ChatType.GroupChat && chatType != EMMessage.ChatType.ChatRoom) {
                                EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                            }
                        }
                    }catch (Exception e){
                        // The local acked flag is reset when the receipt fails, so the next
                        // playback tries to send it again.
                        message.setAcked(false);
                    }
					// 告知服务器这条message已听过
					if (!message.isListened()) {

						EMClient.getInstance().chatManager().setMessageListened(message);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Only undo a player that never started; a later failure leaves playback running.
				if (!isPlaying || current != this) {
					if (mediaPlayer != null) {
						mediaPlayer.release();
						mediaPlayer = null;
					}
					playingMsgId = null;
					Toast.makeText(activity, "语音播放失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		// 点击以后，如果正在播放，先停止播放
		if (isPlaying) {
			// A click on the message that is already playing stops it and does not restart it.
			if (playingMsgId != null && playingMsgId.equals(message.getMsgId())) {
				current.stopPlaying();
				return;
			}
			// stop play voice
			current.stopPlaying();
		}
		// Sent messages play their local recording directly, with no check of delivery status.
		if (message.direct() == EMMessage.Direct.SEND) {
			// 本地文件path
			play(voiceBody.getLocalUrl());
		} else {
			// A received message plays only when its download succeeded and the file exists.
			// INPROGRESS and FAIL both show the same "loading" toast, and any other status does
			// nothing.
			if (message.status() == EMMessage.Status.SUCCESS) {
				File file = new File(voiceBody.getLocalUrl());
				if (file.exists() && file.isFile()) {
					play(voiceBody.getLocalUrl());
				}

			} else if (message.status() == EMMessage.Status.INPROGRESS) {
				Toast.makeText(activity, "正在加载，请稍后尝试", Toast.LENGTH_SHORT).show();
			} else if (message.status() == EMMessage.Status.FAIL) {
				Toast.makeText(activity, "正在加载，请稍后尝试", Toast.LENGTH_SHORT).show();
			}
		}
	}

}
