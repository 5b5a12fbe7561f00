/*
 * Full-screen image viewer for one image, whose location is passed through open. An empty value or
 * one starting with "http" is fetched with the shared Volley ImageLoader from NetworkManager. Any
 * other value is treated as a local file path and decoded at a size bounded by the display. Pause
 * and resume are reported to Analytics under a fixed screen name.
 */
package com.sydarel.chinesebon.courses.info;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.http.NetworkManager;
import com.sydarel.chinesebon.plugins.analytics.Analytics;
import com.sydarel.chinesebon.widget.photoview.EasePhotoView;
import com.hyphenate.util.ImageUtils;

public class BigImageActivity  extends Activity {
    private String imgUrl;
    private EasePhotoView photoView;

    public static void open(Activity activity, String imgUrl) {
        Intent intent = new Intent(activity, BigImageActivity.class);
        intent.putExtra("imgUrl", imgUrl);
        activity.startActivity(intent);
        ChineseBon.enterFromRight(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bigimage);
        Display display = getWindowManager().getDefaultDisplay();
        photoView = (EasePhotoView) findViewById(R.id.activity_bigimage_photoview);
        imgUrl = getIntent().getStringExtra("imgUrl");
        if (TextUtils.isEmpty(imgUrl) || imgUrl.startsWith("http")) {
            NetworkManager.getInstance().getImageLoader().get(imgUrl,new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On a failed download the view falls back to the default banner image.
                    photoView.setImageResource(R.mipmap.default_banner);
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    Bitmap bitmap = response.getBitmap();
                    photoView.setImageBitmap(bitmap);

                }
            });
        } else {
            // Passing the display width and height bounds the decoded bitmap to screen size, so a
            // large photo is not decoded at full resolution.
            Bitmap bmp = ImageUtils.decodeScaleImage(imgUrl, display.getWidth(), display.getHeight());
            photoView.setImageBitmap(bmp);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.getInstance().onPause(this, "BigImage Screen");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.getInstance().onResume(this, "BigImage Screen");
    }
}
