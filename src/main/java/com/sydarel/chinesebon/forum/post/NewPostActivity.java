/*
 * Runs the screen for composing a forum post: a title, a rich-text body with inline images and
 * videos, an optional audio attachment, an optional course and a required section id. Picker and
 * camera intents are started with fixed request codes, and onActivityResult routes each result to
 * an upload method. Each upload method sends the file through ApiRequests.uploadResource, whose
 * OkHttp callbacks run off the UI thread, then hops back with runOnUiThread to insert HTML into
 * the editor or to store the audio tag. Fields such as mediaUri, forumId, courseId and
 * attachmentHtml carry state from one step to the next. submitPost assembles the body with
 * buildContent, checks the required fields and sends the thread through
 * ApiRequests.createForumThread.
 */
package com.sydarel.chinesebon.forum.post;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.sydarel.chinesebon.BitmapUtils;
import com.sydarel.chinesebon.ChineseBon;
import com.sydarel.chinesebon.LoadingDialog;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.RightOutBaseAppCompatActivity;
import com.sydarel.chinesebon.bean.ExchangeResource;
import com.sydarel.chinesebon.bean.ExchangeResourceUrl;
import com.sydarel.chinesebon.bean.PostFinishMessage;
import com.sydarel.chinesebon.forum.widget.RichTextEditor;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.bean.ExchangeResourceResponse;
import com.sydarel.chinesebon.util.HtmlContentHelper;
import com.sydarel.chinesebon.widget.dialog.PhotoSelectDialog;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * A click on a toolbar button leads to a permission check, then a picker or camera intent, then an
 * upload in onActivityResult, and finally an editor insert. The menu action collects everything
 * and submits it.
 */
public class NewPostActivity extends RightOutBaseAppCompatActivity {

    private static final File cameraDirectory = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");

    /**
     * Holds the body as an ordered list of text and media items. insertMedia adds media to it and
     * buildContent reads the items back in order.
     */
    private RichTextEditor richEditor;
    /**
     * A single listener is shared by every toolbar button and the section row, and it picks the
     * action by comparing view ids.
     */
    private View.OnClickListener clickListener;
    private View photoButton, audioButton, videoButton, courseButton;
    private Uri mediaUri;
    /**
     * Starts empty and is filled only after an audio upload succeeds. buildContent appends it
     * after the body, and a second audio upload replaces the first, so a post carries at most one
     * audio tag.
     */
    String attachmentHtml = "";
    /**
     * Rebuilt on every submit from the editor contents.
     */
    private String contentHtml = "";
    /**
     * Filled from the "coursesId" extra of a request-1028 result and passed straight to
     * createForumThread. It stays null when no course was chosen.
     */
    private String courseId;
    private String postType = "1";
    /**
     * Filled from the "fid" extra of a request-1027 result. No thread request is sent while it is
     * null.
     */
    private String forumId;
    /**
     * The row that opens LanmuActivity. lanmuText shows the chosen entry's title.
     */
    private View lanmuLayout;
    private TextView lanmuText;
    private String titleText;
    private EditText titleEdit;
    /**
     * Read once in onCreate from ChineseBon.currentUser and sent with the thread.
     */
    private String ucUserId;

    /**
     * Read again from the current user on each submit.
     */
    private String userId;


    /**
     * Returns null when createMediaFile cannot create its directory or gets a type other than 1
     * (image) or 2 (video). Callers then skip launching the camera.
     */
    private Uri getMediaUri(int type) {
        File file = createMediaFile(type);
        if (file == null) {
            return null;
        }
        return Uri.fromFile(file);
    }


    /**
     * Resolves a gallery video to a file path, then uploads it in two stages: the video itself
     * with upload type 1, and then, once that succeeds, a frame from it saved as a bitmap with
     * type 0. The resulting tag holds both remote URLs, while the editor is given the local
     * thumbnail path.
     */
    private void uploadPickedVideo(int resultCode, Intent intent) {
        // This dialog stays up across both uploads, the video and then its thumbnail. The dismiss
        // calls come from the upload callbacks, or from this method when the query finds no row.
        LoadingDialog.showLoading(this, getResources().getString(R.string.video_loading));
        Uri videoUri = intent.getData();
        // moveToNext on a fresh cursor moves to the first row. If the query returns no row, there
        // is no path and nothing is uploaded.
        Cursor c = getContentResolver().query(videoUri, null, null, null, null);
        if (c.moveToNext()) {
            // MediaStore.Images.Media.DATA is the shared _data column name, so it also reads the
            // file path from a video row.
            final String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
            // Runs on an OkHttp worker thread, which is why every dialog and toast call below is
            // posted with runOnUiThread.
            ApiRequests.uploadResource(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismissLoading();
                            Toast.makeText(NewPostActivity.this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads and consumes the whole response body, so the body can be read
                    // only once per response.
                    String back = response.body().string();
                    Gson gson = new Gson();
                    final ExchangeResourceResponse<ExchangeResourceUrl> postThreadsResonse = gson.fromJson(back, ExchangeResourceResponse.class);
                    if ("SUCCESS".equals(postThreadsResonse.getCode())) {
                        final String url = postThreadsResonse.getData().getUrl();
                        ExchangeResource resource = new ExchangeResource();
                        resource.setType(1);
                        resource.setUrl(postThreadsResonse.getData().getUrl());
                        // The frame is taken from the local file at path, not from the uploaded
                        // copy, so this step only starts after the first upload has succeeded.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        retriever.setDataSource(path);
                        File file;
                        try {
                            Bitmap thumbBmp = retriever.getFrameAtTime();
                            file = BitmapUtils.saveBitmapToCache(NewPostActivity.this, thumbBmp);
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog.dismissLoading();
                                    Toast.makeText(NewPostActivity.this, R.string.unsupported_video_source, Toast.LENGTH_SHORT).show();
                                }
                            });
                            return;
                        } finally {
                            // Runs on both the success and failure paths, so the retriever is
                            // released even after the early return.
                            retriever.release();
                        }
                        // The try block assigns file in the only branch that reaches this line.
                        // Copying it to a final local lets the inner callback capture it.
                        final File thumbnailFile = file;
                        ApiRequests.uploadResource(new Callback() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog.dismissLoading();
                                        Toast.makeText(NewPostActivity.this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }

                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                // The dialog is dismissed as soon as any response arrives, before
                                // the body is parsed, so it also goes away when the server code is
                                // not SUCCESS.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog.dismissLoading();
                                    }
                                });
                                String back = response.body().string();
                                Gson gson = new Gson();
                                final ExchangeResourceResponse<ExchangeResourceUrl> postThreadsResonse = gson.fromJson(back, ExchangeResourceResponse.class);
                                if ("SUCCESS".equals(postThreadsResonse.getCode())) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            String thumbUrl = postThreadsResonse.getData().getUrl();
                                            // Combines the video URL from the first upload with
                                            // the thumbnail URL from this one.
                                            String html = HtmlContentHelper.buildVideoTag(url, thumbUrl);
                                            insertMedia(thumbnailFile.getPath(), html);
                                            Toast.makeText(NewPostActivity.this, R.string.upload_success, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                } else {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(NewPostActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
                            }
                        }, thumbnailFile, 0);
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.dismissLoading();
                                Toast.makeText(NewPostActivity.this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }, new File(path), 1);
        } else {
            // No callback will run on this path, so the dialog shown above has to be dismissed
            // here.
            LoadingDialog.dismissLoading();
        }
        // Closing the cursor is fine while the upload is still running, because path was copied
        // out of it earlier.
        c.close();
    }

    /**
     * Starts this screen and applies ChineseBon's enter-from-right transition on the calling
     * activity.
     */
    public static void launch(Activity fromActivity) {
        Intent intent = new Intent(fromActivity, NewPostActivity.class);
        fromActivity.startActivity(intent);
        ChineseBon.enterFromRight(fromActivity);
    }

    /**
     * Resolves a gallery image to a file path, compresses it to a new file and uploads that file
     * with type 0. On SUCCESS it inserts a linked img tag and hands the editor the compressed
     * file's local path. A network failure only dismisses the dialog and shows no toast.
     */
    private void uploadPickedImage(Uri imageUri) {
        LoadingDialog.showLoading(this, getResources().getString(R.string.video_loading));
        Cursor c = getContentResolver().query(imageUri, null, null, null, null);
        if (c.moveToNext()) {
            final String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
            // Compression runs synchronously on the calling UI thread, before the upload call is
            // made.
            final File file = BitmapUtils.saveCompressedImage(NewPostActivity.this, path);
            ApiRequests.uploadResource(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismissLoading();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // As in the other uploads, the dialog closes on any response, whatever the
                    // server code.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismissLoading();
                        }
                    });
                    String back = response.body().string();
                    Gson gson = new Gson();
                    final ExchangeResourceResponse<ExchangeResourceUrl> postThreadsResonse = gson.fromJson(back, ExchangeResourceResponse.class);
                    if ("SUCCESS".equals(postThreadsResonse.getCode())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String html = HtmlContentHelper.buildLinkedImgTag(postThreadsResonse.getData().getUrl());
                                insertMedia(file.getAbsolutePath(), html);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(NewPostActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }, file, 0);
        } else {
            LoadingDialog.dismissLoading();
        }
        c.close();
    }


    /**
     * Callers pass a local file path first and a ready-built HTML tag (an image or video tag)
     * second. buildContent later emits each item that has an absolutePath through its
     * imageUrlWithHtmlTag.
     */
    private void insertMedia(String localUrl, String httpUrl) {
        richEditor.insertImage(localUrl, httpUrl);
    }


    /**
     * 创建图片或视频文件
     */
    private static File createMediaFile(int type) {
        // Images and videos both go into the same MyCameraApp folder under the public Pictures
        // directory.
        File mediaStorageDir = null;
        try {
            mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), "MyCameraApp");
            Log.d("TAG", "Successfully created mediaStorageDir: " + mediaStorageDir);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("TAG", "Error in Creating mediaStorageDir: " + mediaStorageDir);
        }
        // A directory that cannot be created makes this return null, which stops captureImage and
        // captureVideo from starting the camera.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d("TAG", "failed to create directory, check if you have the WRITE_EXTERNAL_STORAGE permission");
                return null;
            }
        }
        // 创建一个媒体文件名称
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File mediaFile = null;
        // Type 1 yields IMG_<stamp>.jpg and type 2 yields VID_<stamp>.mp4. Any other type returns
        // null.
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else if (type == 2) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
        }

        return mediaFile;
    }


    /**
     * Uploads the picked audio file unchanged with type 3. Unlike images and videos, the resulting
     * audio tag is not inserted into the editor; it is kept in attachmentHtml and added after the
     * body at submit time.
     */
    private void uploadPickedAudio(Uri audioUri) {
        LoadingDialog.showLoading(this, getResources().getString(R.string.video_loading));
        Cursor c = getContentResolver().query(audioUri, null, null, null, null);
        if (c.moveToNext()) {
            final String path = c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
            final File file = new File(path);
            ApiRequests.uploadResource(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismissLoading();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismissLoading();
                        }
                    });
                    String back = response.body().string();
                    Gson gson = new Gson();
                    final ExchangeResourceResponse<ExchangeResourceUrl> postThreadsResonse = gson.fromJson(back, ExchangeResourceResponse.class);
                    if ("SUCCESS".equals(postThreadsResonse.getCode())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String html = HtmlContentHelper.buildAudioTag(postThreadsResonse.getData().getUrl());
                                LoadingDialog.dismissLoading();
                                Toast.makeText(NewPostActivity.this, R.string.upload_success, Toast.LENGTH_SHORT).show();
                                // Overwrites any earlier attachment, so only the latest successful
                                // audio upload ends up in the post.
                                attachmentHtml = html;
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.dismissLoading();
                                Toast.makeText(NewPostActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }, file, 3);
        } else {
            LoadingDialog.dismissLoading();
        }
        c.close();
    }

    /**
     * Compresses the photo the camera app wrote to mediaUri and uploads it with type 0. On SUCCESS
     * it inserts a linked img tag together with the compressed file's local path.
     */
    private void uploadCapturedImage() {
        // mediaUri must still hold the Uri that captureImage set, because the camera writes to
        // exactly that file.
        final File file = BitmapUtils.saveCompressedImage(this, mediaUri.getPath());
        ApiRequests.uploadResource(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismissLoading();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismissLoading();
                    }
                });
                String back = response.body().string();
                Gson gson = new Gson();
                final ExchangeResourceResponse<ExchangeResourceUrl> postThreadsResonse = gson.fromJson(back, ExchangeResourceResponse.class);
                if ("SUCCESS".equals(postThreadsResonse.getCode())) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String html = HtmlContentHelper.buildLinkedImgTag(postThreadsResonse.getData().getUrl());
                            insertMedia(file.getAbsolutePath(), html);
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(NewPostActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, file, 0);
    }

    /**
     * Works the same way as uploadPickedVideo, but the source path is the file the camera wrote to
     * mediaUri, so no MediaStore query is needed.
     */
    private void uploadCapturedVideo() {
        LoadingDialog.showLoading(this, getResources().getString(R.string.video_loading));
        final String path = mediaUri.getPath();
        File videoFile = new File(path);

        ApiRequests.uploadResource(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.dismissLoading();
                        Toast.makeText(NewPostActivity.this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Parsing happens on the OkHttp thread, and only the UI updates are posted back.
                String back = response.body().string();
                Gson gson = new Gson();
                final ExchangeResourceResponse<ExchangeResourceUrl> postThreadsResonse = gson.fromJson(back, ExchangeResourceResponse.class);
                if ("SUCCESS".equals(postThreadsResonse.getCode())) {
                    final String url = postThreadsResonse.getData().getUrl();
                    ExchangeResource resource = new ExchangeResource();
                    resource.setType(1);
                    resource.setUrl(postThreadsResonse.getData().getUrl());
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    // The frame comes from the local recording at path.
                    retriever.setDataSource(path);
                    File file;
                    try {
                        Bitmap thumbBmp = retriever.getFrameAtTime();
                        file = BitmapUtils.saveBitmapToCache(NewPostActivity.this, thumbBmp);
                    } catch (Exception e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.dismissLoading();
                                Toast.makeText(NewPostActivity.this, R.string.unsupported_video_source, Toast.LENGTH_SHORT).show();
                            }
                        });
                        return;
                    } finally {
                        retriever.release();
                    }
                    // Copied to a final local so the thumbnail callback can capture it.
                    final File thumbnailFile = file;
                    ApiRequests.uploadResource(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog.dismissLoading();
                                    Toast.makeText(NewPostActivity.this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Closes the dialog that has stayed open since the start of the video
                            // upload.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    LoadingDialog.dismissLoading();
                                }
                            });
                            String back = response.body().string();
                            Gson gson = new Gson();
                            final ExchangeResourceResponse<ExchangeResourceUrl> postThreadsResonse = gson.fromJson(back, ExchangeResourceResponse.class);
                            if ("SUCCESS".equals(postThreadsResonse.getCode())) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String thumbUrl = postThreadsResonse.getData().getUrl();
                                        String html = HtmlContentHelper.buildVideoTag(url, thumbUrl);
                                        insertMedia(thumbnailFile.getPath(), html);
                                        Toast.makeText(NewPostActivity.this, R.string.upload_success, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LoadingDialog.dismissLoading();
                                        Toast.makeText(NewPostActivity.this, R.string.tip_error_http, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    }, thumbnailFile, 0);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.dismissLoading();
                            Toast.makeText(NewPostActivity.this, R.string.upload_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }, videoFile, 1);
    }

    /**
     * The title, content and section checks are independent, so a post missing all three shows
     * three dialogs one after another. The request is sent only when all of them pass and userId
     * is non-empty.
     */
    private void submitPost() {
        // Hiding the keyboard first means the dialogs and the screen closing are not covered by
        // it.
        richEditor.hideKeyboard();
        // 获取富文本框内容
        contentHtml = buildContent();
        // 获取标题数据
        titleText = this.titleEdit.getEditableText().toString();
        // Read again from the current user on each submit rather than kept from onCreate.
        userId = ChineseBon.currentUser.getUserId() + "";
        if (TextUtils.isEmpty(titleText)) {
            new AlertDialog.Builder(NewPostActivity.this).setMessage(R.string.add_title).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).create().show();
        }
        if (TextUtils.isEmpty(contentHtml)) {
            new AlertDialog.Builder(NewPostActivity.this).setMessage(R.string.please_enter_the_content).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).create().show();
        }
        if (TextUtils.isEmpty(forumId)) {
            new AlertDialog.Builder(NewPostActivity.this).setMessage(R.string.please_choose_a_topic).setPositiveButton(R.string.action_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).create().show();
        }
        // Any failed check leaves the screen open with its content intact, so the user can fix it
        // and submit again.
        if (!TextUtils.isEmpty(contentHtml)&&forumId!=null&&!TextUtils.isEmpty(titleText)&&!TextUtils.isEmpty(userId)) {
            ApiRequests.createForumThread(new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    // Volley delivers this callback on the main thread, so finish() can be called
                    // directly. The PostFinishMessage on the default EventBus lets any subscribed
                    // screens react to the new post.
                    ChineseBon.initialized = true;
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PostFinishMessage());
                    finish();
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // The screen stays open on failure so nothing the user wrote is lost.
                    Toast.makeText(NewPostActivity.this, R.string.post_failed, Toast.LENGTH_SHORT).show();
                }
            }, contentHtml + "", courseId, forumId, null, titleText, ucUserId, userId);
        }
    }


    /**
     * Walks the editor items in order. A text item adds its text, a media item adds its HTML tag,
     * and items with neither are skipped. text is checked first, so an item that has both counts
     * as text. After that, every newline becomes <br> and attachmentHtml is added. For example,
     * the items "Hi\nthere" and an image with tag T give "Hi<br>there" followed by T.
     */
    private String buildContent() {
        StringBuilder builder = new StringBuilder();
        for (RichTextEditor.ContentItem item : richEditor.getContentItems()) {
            if (item.text != null) {
                Log.d("RichEditor", "commit inputStr=" + item.text);
                builder.append(item.text);
            } else if (item.absolutePath != null) {
                Log.d("RichEditor", "commit imgePath=" + item.absolutePath);
                builder.append(item.imageUrlWithHtmlTag);
            }
        }
        // Newlines inside media tags are converted as well, but the audio tag is appended after
        // the replace, so it stays unchanged.
        String content = builder.toString().replace("\n", "<br>") + attachmentHtml;
        return content;
    }

    /**
     * On API 23 and above, a single missing permission among camera, read storage and write
     * storage requests all three with code 101 and returns without showing the dialog, so the user
     * has to tap the button again after granting. Below API 23 the check is skipped entirely.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void showVideoDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String perm : perms) {
                int permCheck = checkSelfPermission(perm);
                if (permCheck != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(perms, 101);
                    return;
                }
            }
        }
        PhotoSelectDialog dialog = new PhotoSelectDialog(this, false, getString(R.string.dialog_select_video), getString(R.string.take_video), getString(R.string.dialog_cancel));
        dialog.setOnItemClickListener(new PhotoSelectDialog.OnItemClickListener() {
            @Override
            public void onItemClick(PhotoSelectDialog.Type type) {
                // The Photo entry opens the gallery for videos and the Camera entry records a new
                // one.
                if (type == PhotoSelectDialog.Type.Photo) {
                    pickVideo();
                } else if (type == PhotoSelectDialog.Type.Camera) {
                    captureVideo();
                }
            }
        });
        dialog.getWindow().setWindowAnimations(R.style.Up_Down_WindowAnimStyle);
        dialog.show();
    }

    /**
     * Both attempts use request code 1025, so either one ends up in uploadPickedVideo.
     */
    private void pickVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        try {
            startActivityForResult(intent, 1025);
        } catch (ActivityNotFoundException noGalleryEx) {
            noGalleryEx.printStackTrace();
            // The fallback is a generic pick limited to the video/mp4 type, used when no handler
            // accepts the video collection Uri.
            intent = new Intent(Intent.ACTION_PICK);
            intent.setType("video/mp4");
            startActivityForResult(intent, 1025);
        }
    }

    /**
     * Uses the same permission gate and request code as showVideoDialog, but its entries lead to
     * the image picker or the photo camera.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void showPhotoDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            for (String perm : perms) {
                int permCheck = checkSelfPermission(perm);
                if (permCheck != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(perms, 101);
                    return;
                }
            }
        }
        PhotoSelectDialog dialog = new PhotoSelectDialog(this, false, getResources().getString(R.string.photo),
                this.getResources().getString(R.string.camera), getResources().getString(R.string.dialog_cancel));
        dialog.setOnItemClickListener(new PhotoSelectDialog.OnItemClickListener() {
            @Override
            public void onItemClick(PhotoSelectDialog.Type type) {
                if (type == PhotoSelectDialog.Type.Photo) {
                    pickImage();
                } else if (type == PhotoSelectDialog.Type.Camera) {
                    captureImage();
                }
            }
        });

        dialog.getWindow().setWindowAnimations(R.style.Up_Down_WindowAnimStyle);
        dialog.show();
    }

    /**
     * The result comes back as request 1023 and is handled by uploadPickedImage.
     */
    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1023);
    }

    /**
     * mediaUri is assigned before the camera is launched, because the result carries no path and
     * uploadCapturedImage reads it from this field. If the file cannot be created, the tap does
     * nothing.
     */
    private void captureImage() {
        mediaUri = getMediaUri(1);
        if (mediaUri != null) {
            Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
            startActivityForResult(intentCapture, 1022);
        }
    }

    /**
     * Request 200 is routed to uploadCapturedVideo.
     */
    private void captureVideo() {
        mediaUri = getMediaUri(2);
        if (mediaUri != null) {
            Intent intentCapture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, mediaUri);
            // An EXTRA_VIDEO_QUALITY of 1 asks the camera for high quality.
            intentCapture.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
            startActivityForResult(intentCapture, 200);
        }

    }

    /**
     * Cancelled or failed results are ignored. The request codes map as follows: 1023 is a picked
     * image, 1022 a captured image, 1024 picked audio, 1025 a picked video, 200 a captured video,
     * 1028 a chosen course and 1027 a chosen section. Any other code, including the permission
     * code 101, has no branch here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 1023) {
                Uri imageUri = data.getData();
                uploadPickedImage(imageUri);
            } else if (requestCode == 1022) {
                uploadCapturedImage();
            } else if (requestCode == 1024) {
                Uri audioUri = data.getData();
                uploadPickedAudio(audioUri);
            } else if (requestCode == 1025) {
                uploadPickedVideo(resultCode, data);
            } else if (requestCode == 200) {
                uploadCapturedVideo();
            } else if (requestCode == 1028) {
                courseId = data.getStringExtra("coursesId");
            } else if (requestCode == 1027) {
                // The displayed section title follows the app locale: titleCn for Chinese and
                // titleEn otherwise. Only fid is used for the request.
                if (ChineseBon.checkChineseLocale(this)) {
                    lanmuText.setText(data.getStringExtra("titleCn"));
                } else {
                    lanmuText.setText(data.getStringExtra("titleEn"));
                }
                forumId = data.getStringExtra("fid");
            }
        }
    }

    /**
     * ChineseBon.currentUser is dereferenced here and again in submitPost, so this screen needs a
     * logged-in user.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_post);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ucUserId = ChineseBon.currentUser.getUcuserid() + "";
        richEditor = (RichTextEditor) this.findViewById(R.id.richEditor);
        // The listener reads photoButton and the other view fields only when it is clicked. That
        // works because those fields are assigned later in this method, before any click can
        // happen.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                richEditor.hideKeyboard();
                if (v.getId() == photoButton.getId()) {
                    showPhotoDialog();
                } else if (v.getId() == audioButton.getId()) {
                    // The audio branch checks only the two storage permissions and shares request
                    // code 101 with the photo and video dialogs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        for (String perm : perms) {
                            int permCheck = checkSelfPermission(perm);
                            if (permCheck != PackageManager.PERMISSION_GRANTED) {
                                requestPermissions(perms, 101);
                                return;
                            }
                        }
                    }
                    Intent audioIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(audioIntent, 1024);
                } else if (v.getId() == videoButton.getId()) {
                    showVideoDialog();
                } else if (v.getId() == courseButton.getId()) {
                    ChooseCourseActivity.start(NewPostActivity.this);
                } else if (v.getId() == lanmuLayout.getId()) {
                    LanmuActivity.start(NewPostActivity.this);
                }

            }
        };
        photoButton = this.findViewById(R.id.button1);
        audioButton = this.findViewById(R.id.button2);
        videoButton = this.findViewById(R.id.button3);
        courseButton = this.findViewById(R.id.button4);
        // The course button stays only for users whose roles contain "3". A null roles value
        // counts as lacking the role.
        if (ChineseBon.currentUser.getRoles() == null || !ChineseBon.currentUser.getRoles().contains("3")) {
            courseButton.setVisibility(View.GONE);
            courseButton.setClickable(false);
        }
        photoButton.setOnClickListener(clickListener);
        audioButton.setOnClickListener(clickListener);
        videoButton.setOnClickListener(clickListener);
        courseButton.setOnClickListener(clickListener);
        lanmuLayout = this.findViewById(R.id.post_rl);
        lanmuLayout.setOnClickListener(clickListener);
        lanmuText = (TextView) this.findViewById(R.id.tv_lanmu);
        titleEdit = (EditText) this.findViewById(R.id.tv_note_title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.

        getMenuInflater().inflate(R.menu.menu_new_post, menu);
        // The first menu item gets its title set in code from R.string.setting_fabiao.
        menu.getItem(0).setTitle(R.string.setting_fabiao);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * The R.id.setting_edit_head item submits the post and is consumed by returning true. Every
     * other item, including the Up arrow, goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        switch (id) {
            case R.id.setting_edit_head:
                submitPost();

                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

}
