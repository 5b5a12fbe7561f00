/*
 * Translates text through an HTTP GET to a translation web API. translate signs the request with
 * an MD5 of the app id, the text, a random salt and the key, then builds the query URL on the
 * calling thread. An AsyncTask fetches and parses the JSON reply in the background. The outcome is
 * delivered through the TranslateCallback.
 */
package com.sydarel.chinesebon.chat.translate;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Translator {
    /**
     * Shared source of per-request salts.
     */
    private static final Random random = new Random();


    public void translate(String text, String from, String to, TranslateCallback callback) throws UnsupportedEncodingException, MalformedURLException, NoSuchAlgorithmException {
        String appid = "YOUR_APP_ID";
        String secretKey = "YOUR_SECRET_KEY";
        // The salt falls in 0–9999; it is part of both the signature and the query.
        int salt = random.nextInt(10000);
        String encodeText = new String(text.getBytes(), "utf-8");
        String query = encodeText;
        // sign = MD5(appid + query + salt + secretKey)
        StringBuilder sb = new StringBuilder();
        sb.append(appid);
        sb.append(query);
        sb.append(salt);
        sb.append(secretKey);
        // The signature covers the raw text while the URL carries its URL-encoded form. Example:
        // with text "hi" and salt 42, the digest input is appid + "hi" + "42" + secretKey.
        String sign = Md5Util.md5(sb.toString());

        String params = "http://api.fanyi.baidu.com/api/trans/vip/translate?"
        + "q=" + URLEncoder.encode(text, "utf-8")
                + "&from=" + from
                + "&to=" + to
                + "&appid=" + appid
                + "&salt=" + salt
                + "&sign=" + sign;
        // Built before the task starts, so a malformed URL throws to the caller instead of inside
        // the background work.
        URL url = new URL(params);


        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {
                HttpURLConnection connection = null;
                String result = null;
                try {
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(8000);
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder response = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // Lines are joined with newlines before JSON parsing.
                        response.append(line).append("\n");
                    }
                    JSONObject object = new JSONObject(response.toString());
                    try {
                        // getString throws when error_code is absent, and the catch absorbs that,
                        // so onError runs only for replies that carry error_code. It runs on the
                        // background thread.
                        if (object.getString("error_code") != null) {
                            String error_msg = object.getString("error_msg");
                            callback.onError("出错信息:" + error_msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        // The result is the "dst" of the first trans_result entry; any missing
                        // field leaves the result null.
                        JSONArray jsonArray = (JSONArray) object.get("trans_result");
                        JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                        result = jsonObject.getString("dst");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return result;
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                // Runs on the main thread and passes null when any step above failed.
                callback.onSuccess(result);
            }
        }.execute();
    }
}
