/*
 * Runs the launch screen: it loads server resource settings and version info, then routes to the
 * guide on first start or to home otherwise, holding the splash until at least three seconds after
 * onCreate. Routing goes through handler messages 2 (guide) and 4 (home). A saved email and
 * password trigger a background login whose callbacks can reschedule message 4. When the version
 * check reports an update, the routing message instead shows a dialog that downloads the new
 * package through DownloadManager and, on the completion broadcast, launches the installer.
 */
package com.sydarel.chinesebon.splash;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.Toast;

import cn.xiaoneng.uiapi.Ntalker;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.LoadingDialog;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.SystemResource;
import com.sydarel.chinesebon.bean.User;
import com.sydarel.chinesebon.bean.VersionInfo;
import com.sydarel.chinesebon.chat.api.ChatManager;
import com.sydarel.chinesebon.home.HomeActivity;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.util.PermissionHelper;

import java.io.File;
import java.io.IOException;

public class SplashActivity extends AppCompatActivity implements Response.ErrorListener, Response.Listener<User>{

	/**
	 * Set in onCreate. scheduleMessage measures the three-second hold from this time.
	 */
	private long startTime;
	private int pendingWhat;
	VersionInfo versionInfo;
	/**
	 * Set by checkVersion before any routing message is scheduled. When true, messages 2 and 4
	 * show the update dialog instead of leaving the splash.
	 */
	boolean needUpdate;
	/**
	 * Id of the queued package download, which checkDownloadStatus uses to look the download up.
	 */
	private long downloadId;
	private DownloadManager downloadManager;
	private long lastDownloadId;
	private ProgressDialog progressDialog;
	
	/**
	 * Messages 2 and 4 differ only in the screen they open when no update is needed. Message 6
	 * polls download progress.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message message) {
			switch(message.what){
			case 2:
				if(needUpdate){
					showUpdateDialog();
				}else{
					GuideActivity.start(SplashActivity.this);
					finish();
				}
				break;
			case 4:
				if(needUpdate){
					showUpdateDialog();
				}else{
					HomeActivity.start(SplashActivity.this);
					finish();
				}
				break;
			case 6:
				updateDownloadProgress();
				break;
			}
		};
	};
	
	/**
	 * Delays the message until 3000 ms after startTime. For example, if the version check answers
	 * after 1200 ms the delay is 1800 ms. If it answers after 3500 ms the delay is negative, so
	 * the message is queued with no delay.
	 */
	private void scheduleMessage(int what){
		long time = System.currentTimeMillis() - startTime;
		long delay = 3000 - time;
		if(delay > 0){
			handler.sendEmptyMessageDelayed(what, delay);
		}else{
			handler.sendEmptyMessageDelayed(what, 0);
		}
	}
	
	private void sendMessageNow(int what){
		// needUpdate is cleared first so the routed message opens guide or home directly instead
		// of the update dialog.
		needUpdate = false;
		handler.sendEmptyMessage(what);
	}
	
	/**
	 * Picks 4 (home) for returning users and 2 (guide) on first start. The login request is only
	 * sent, not awaited: message 4 is scheduled right away, and the login callbacks below may
	 * later pull it and reschedule it.
	 */
	private void checkLoginState(){
		int what = 0;
		boolean firstStartUp = PreferenceStore.isFirstStartUp();
		if(!firstStartUp){
			//login if possible
			String email = PreferenceStore.getEmail();
			String password = PreferenceStore.getPassword();
			ChineseBon.logDebug("email:" + email);
			if(!TextUtils.isEmpty(email) && !TextUtils.isEmpty(password)){
				ApiRequests.login(this, this, email, password);
			}
			what = 4;
		}else{
			what = 2;
		}
		scheduleMessage(what);
	}
	
	class GetAndHandleSystemResourcesConfig implements Response.Listener<SystemResource>{
		@Override
		public void onResponse(SystemResource response) {
			// A missing or empty server address keeps the existing base URLs.
			if(response == null || TextUtils.isEmpty(response.getResServer())){
				return;
			}
			// Storage and media URLs both point at the same resource server.
			ApiRequests.storageBaseUrl = response.getResServer();
			ApiRequests.mediaBaseUrl = response.getResServer();
		}
	}
	
	private boolean downloadStarted = false;
	/**
	 * Reads the download's byte counts and status, shows a 0–100 horizontal progress dialog on the
	 * first call and updates it afterwards. While the download is unfinished it re-posts message 6
	 * every 100 ms; on success it stops polling and closes the dialog. For example, 3,000,000 of
	 * 12,000,000 bytes gives 3,000,000 * 100 / 12,000,000 = 25.
	 */
	private void updateDownloadProgress(){
		DownloadManager.Query query = new DownloadManager.Query();
		DownloadManager downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
		query.setFilterById(lastDownloadId);
		Cursor cursor = downloadManager.query(query);
		if(cursor.moveToFirst()){
			int downloadedBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));  
	        int totalBytes = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));  
	        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
	        int progress = downloadedBytes * 100 / totalBytes;
	        if(progressDialog == null){
				progressDialog = new ProgressDialog(this);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setTitle(R.string.dialog_title_tip);
				progressDialog.setMessage(getString(R.string.tip_download_message));
				progressDialog.setMax(100);
				progressDialog.setProgress(progress);
				progressDialog.setCancelable(false);
				progressDialog.show();
			}else{
				progressDialog.setProgress(progress);
			}
	        if(status == DownloadManager.STATUS_SUCCESSFUL){
				// success
				if(progressDialog != null){
					handler.removeMessages(6);
					progressDialog.dismiss();
				}
			}else{
				handler.sendEmptyMessageDelayed(6, 100);
			}
		}
		cursor.close();
	}
	
	/**
	 * The dialog can't be cancelled, so the user must pick a button. OK starts the download. The
	 * cancel button, which leads to the guide, is added only when the installed version code is at
	 * least getForceVersionCode, so below that version the update cannot be declined.
	 */
	private void showUpdateDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivity.this);
		builder.setTitle(versionInfo.getTitle());
		builder.setMessage(versionInfo.getDesc());
		builder.setPositiveButton(R.string.tip_dialog_button_ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				LoadingDialog.showLoading(SplashActivity.this, getResources().getString(R.string.downloading));
				downloadStarted = true;
				startDownload();
			}
		});
		if(ChineseBon.getVersionCode(SplashActivity.this) >= versionInfo.getForceVersionCode()){
			builder.setNegativeButton(R.string.tip_dialog_button_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					GuideActivity.start(SplashActivity.this);
					finish();
				}
			});
		}
		builder.setCancelable(false);
		builder.show();
	}
	
	/**
	 * Resolves the server-supplied file name inside the public Downloads folder. It returns null
	 * unless the canonical path stays under that folder; for example, a name with ../ that
	 * resolves outside is refused. An IOException during resolution also yields null.
	 */
	private File getApkFile() {
		File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File apkFile = new File(downloadDir, versionInfo.getFileName());
		try {
			String basePath = downloadDir.getCanonicalPath() + File.separator;
			if (apkFile.getCanonicalPath().startsWith(basePath)) {
				return apkFile;
			}
		} catch (IOException e) {
			ChineseBon.logInfo(e.getMessage() + "");
		}
		return null;
	}
	
	private void startDownload() {
		// The name is checked before enqueueing, so a refused name never reaches
		// setDestinationInExternalPublicDir below.
		if (getApkFile() == null) {
			LoadingDialog.dismissLoading();
			Toast.makeText(this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
			return;
		}
		String apkUrl = versionInfo.getUrl();
		downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(apkUrl);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// Roaming is disallowed, while Wi-Fi and mobile networks are both allowed.
		request.setAllowedOverRoaming(false);
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, versionInfo.getFileName());
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
		request.setMimeType("application/vnd.android.package-archive");
		// set download notification visibility;
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		request.setTitle(getResources().getString(R.string.app_name));
		request.setDescription(getResources().getString(R.string.exchange_btn_download));
		request.setVisibleInDownloadsUi(true);
		// The id is kept so checkDownloadStatus can match the completion broadcast to this
		// download.
		downloadId = downloadManager.enqueue(request);
		// register broadcast receiver to receive download complete action
		registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
	
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			checkDownloadStatus();
		}
	};
	
	/**
	 * Each download-complete broadcast queries this activity's own download. In-progress states
	 * are ignored. Success closes the loading dialog and starts the install; failure closes it and
	 * shows an error toast.
	 */
	private void checkDownloadStatus(){
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor cursor = downloadManager.query(query);
		if(cursor.moveToFirst()){
			int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			switch(status){
			case DownloadManager.STATUS_PAUSED:
			case DownloadManager.STATUS_PENDING:
			case DownloadManager.STATUS_RUNNING:
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				// success
				LoadingDialog.dismissLoading();
				installApk();
				break;
			case DownloadManager.STATUS_FAILED:
				LoadingDialog.dismissLoading();
				Toast.makeText(this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
				break;
			}
		}
		cursor.close();
	}
	
	private void installApk() {
		File apkFile = getApkFile();
		if (apkFile == null) {
			return;
		}
		Intent install = new Intent(Intent.ACTION_VIEW);
		install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",apkFile);
			install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			install.setDataAndType(contentUri, "application/vnd.android.package-archive");
		} else {
			install.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
		}
		startActivity(install);
	}
	
	
	@Override
	public void onErrorResponse(VolleyError error) {
		// An answer after the hold finds message 4 gone, and does not send it again.
		if (!handler.hasMessages(4)) {
			return;
		}
		// Removing and rescheduling recomputes the delay from startTime. Home therefore still
		// opens when the three-second hold ends, or at once if the hold has already passed.
		handler.removeMessages(4);
		int what = 4;
		scheduleMessage(what);
	}

	@Override
	public void onResponse(User user) {
		// Records whether routing is still waiting before the message is removed, so message 4 is
		// rescheduled only if it had not yet fired. The stored credentials and chat logins are
		// applied either way.
		boolean pending = handler.hasMessages(4);
		handler.removeMessages(4);
		ChineseBon.currentUser = user;
		PreferenceStore.saveEmail(user.getEmail());
		PreferenceStore.savePassword(user.getPassword());
		PreferenceStore.saveUserId(user.getUserId() + "");
		ChatManager.getInstance().registerListeners();
		ChatManager.getInstance().login(user.getUserId() + "", user.getPassword(), null);
		Ntalker.getInstance().login(user.getUserId() + "", user.getNickname(), 0);
		if (pending) {
			scheduleMessage(4);
		}
	}
	
	/**
	 * Both outcomes end in loadCommonData and checkLoginState, so routing goes on even if the
	 * version request fails. Only the success path can set needUpdate to true, and it assigns
	 * versionInfo there before showUpdateDialog can read it.
	 */
	public void checkVersion(){
		ApiRequests.loadVersionInfo(new Response.Listener<VersionInfo>() {
			@Override
			public void onResponse(VersionInfo response) {
				versionInfo = response;
				needUpdate = ChineseBon.hasNewVersion(SplashActivity.this, versionInfo);
				ChineseBon.logInfo("update------" + needUpdate);
				// load platform config
				ChineseBon.loadCommonData();
				// check login state
				checkLoginState();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ChineseBon.logInfo(error.getMessage() + "");
				// done, not update now
				needUpdate = false;
				// load platform config
				ChineseBon.loadCommonData();
				checkLoginState();
			}
		});
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_splash);
		// Storage permission is requested up front because the package download later writes to
		// the public Downloads folder.
		PermissionHelper.requestStoragePermission(this);
		startTime = System.currentTimeMillis();
		// Failures are ignored, which leaves ApiRequests' base URLs unchanged.
		ApiRequests.loadSystemResources(new GetAndHandleSystemResourcesConfig(), new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		
		// Cached on ChineseBon before checkVersion starts the routing chain.
		ChineseBon.isChineseLocale = ChineseBon.checkChineseLocale(this);
		checkVersion();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Left during the hold (Back): the messages still queued open nothing after it.
		handler.removeCallbacksAndMessages(null);
	}
	@Override
	protected void onPause() {
		super.onPause();
		Analytics.getInstance().onPageEnd("Splash Screen");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		Analytics.getInstance().onPageStart("Splash Screen");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		if(pendingWhat > 0){
			sendMessageNow(pendingWhat);
		}
	}
}
