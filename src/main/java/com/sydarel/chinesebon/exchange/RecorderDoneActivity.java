package com.sydarel.chinesebon.exchange;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.ExchangeResourceUrl;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.ExchangeResourceResponse;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;

/**
 * A finished recording of the voice introduction: play it, give it a title and keep it. Keeping
 * uploads the file; the title and the file's URL become the voice introduction being edited in
 * ExchangeUserSettingsActivity, and the file's path and time are stored for RecorderListActivity.
 */
public class RecorderDoneActivity extends AppCompatActivity {

    private static final String pathKey = "path";

    private String path;
    private EditText titleEdit;
    private AudioPlayer audioPlayer;

    public static void start(Activity activity, String path) {
        Intent intent = new Intent(activity, RecorderDoneActivity.class);
        intent.putExtra(pathKey, path);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder_done);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        path = getIntent().getStringExtra(pathKey);
        titleEdit = (EditText) findViewById(R.id.title);
        // Editing the stored recording again starts from its title.
        if (path != null && path.equals(PreferenceStore.getRecorderPath())
                && !TextUtils.isEmpty(ExchangeUserSettingsActivity.audioTitle)) {
            titleEdit.setText(ExchangeUserSettingsActivity.audioTitle);
        }

        audioPlayer = new AudioPlayer(path, findViewById(R.id.activity_chat_recorder_state),
                (ImageView) findViewById(R.id.activity_chat_recorder_image), null);
        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioPlayer.play();
            }
        });
    }

    private void keep() {
        final String title = titleEdit.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, R.string.exchange_recorder_title_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // Kind 3 uploads the file as audio. OkHttp answers off the main thread.
        ApiRequests.uploadResource(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showUploadFailed();
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) throws IOException {
                String body = response.body().string();
                ExchangeResourceResponse<ExchangeResourceUrl> result = new Gson().fromJson(body, ExchangeResourceResponse.class);
                if (!"SUCCESS".equals(result.getCode())) {
                    showUploadFailed();
                    return;
                }
                final String url = result.getData().getUrl();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ExchangeUserSettingsActivity.audioTitle = title;
                        ExchangeUserSettingsActivity.audioUrl = url;
                        PreferenceStore.saveRecorderPath(path);
                        PreferenceStore.saveRecorderTime(System.currentTimeMillis());
                        finish();
                    }
                });
            }
        }, new File(path), 3);
    }

    private void showUploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(RecorderDoneActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (android.R.id.home == id) {
            finish();
            return true;
        } else if (R.id.action_save == id) {
            keep();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
