/*
 * Shows the single saved voice recording as a row with its title, date and time, and offers delete
 * and edit actions. The title comes from static fields on ExchangeUserSettingsActivity, while the
 * file path and recording time come from PreferenceStore, so the screen reflects state written
 * elsewhere. Delete clears both stores and closes the screen. Edit opens RecorderDoneActivity on
 * the stored file only if that file still exists; otherwise it shows a toast.
 */
package com.sydarel.chinesebon.exchange;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sydarel.chinesebon.PreferenceStore;
import com.sydarel.chinesebon.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RecorderListActivity extends AppCompatActivity {


    private TextView nameView, dataView, timeView, deleteView, editView;

    /**
     * Splits one epoch-millisecond timestamp into two strings: index 0 in yy/MM/dd form and index
     * 1 as a 24-hour HH:mm:ss time, both in the default time zone.
     */
    private String[] formatDateTime(long timeStamp) {

        SimpleDateFormat dateFormatter = new SimpleDateFormat("yy/MM/dd");
        SimpleDateFormat timeFormatter = new SimpleDateFormat("HH:mm:ss");

        String[] dateTimes = new String[2];
        Date date = new Date(timeStamp);
        dateTimes[0] = dateFormatter.format(date);
        dateTimes[1] = timeFormatter.format(date);

        return dateTimes;
    }

    private void showRecord() {
        // When the title is empty, the name view keeps its layout text.
        if (!TextUtils.isEmpty( ExchangeUserSettingsActivity.audioTitle))
            nameView.setText(ExchangeUserSettingsActivity.audioTitle);

        long timeStamp = PreferenceStore.getRecorderTime();

        // A stored time of 0 or less means there is no recording, which is what delete writes, so
        // the date and time views then keep their layout text.
        if (timeStamp > 0) {
            String[] dataTimes = formatDateTime(timeStamp);
            dataView.setText(dataTimes[0]);
            timeView.setText(dataTimes[1]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_item_recorder_item);


        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        nameView = (TextView) findViewById(R.id.name);
        dataView = (TextView) findViewById(R.id.data);
        timeView = (TextView) findViewById(R.id.time);

        deleteView = (TextView) findViewById(R.id.delete);
        editView = (TextView) findViewById(R.id.edit);

        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ExchangeUserSettingsActivity.audioUrl = null;
                ExchangeUserSettingsActivity.audioTitle = null;
                // An empty path and a zero time are the no-recording markers that the edit button
                // and showRecord test for.
                PreferenceStore.saveRecorderPath("");
                PreferenceStore.saveRecorderTime(0);
                finish();
            }
        });
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = PreferenceStore.getRecorderPath();

                // The path is checked on disk because the stored preference can outlive the file;
                // a missing path and a missing file show the same message.
                if (!TextUtils.isEmpty(path)) {
                    File audioFile = new File(path);
                    if (audioFile.exists() && audioFile.isFile()) {
                        // finish() removes this screen from the back stack once the editor opens.
                        RecorderDoneActivity.start(RecorderListActivity.this, PreferenceStore.getRecorderPath());
                        finish();
                    } else {
                        Toast.makeText(RecorderListActivity.this, R.string.exchange_recorder_file_delete, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(RecorderListActivity.this, R.string.exchange_recorder_file_delete, Toast.LENGTH_SHORT).show();
                }
            }
        });

        showRecord();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = false;
        int id = item.getItemId();
        // The action bar's up arrow, enabled in onCreate, simply closes this screen.
        if (android.R.id.home == id) {
            finish();
            ret = true;
        } else {
            ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

}
