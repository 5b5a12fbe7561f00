package com.sydarel.chinesebon.chat;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.sydarel.chinesebon.R;
import com.sydarel.chinesebon.bean.Contact;
import com.sydarel.chinesebon.chat.storage.ContactDao;
import com.sydarel.chinesebon.http.ApiRequests;
import com.sydarel.chinesebon.http.NetworkManager;

/**
 * Names and avatars of chat users. A chat user name is the app's user id; its nickname and avatar
 * come from the contact table, or once from the server's basic info, which is then stored there.
 */
public class ChatAvatarHelper {

    /** Hands on the stored contact at once, else the server's answer when it comes (if any). */
    public static void loadContact(final Context context, final String userName, final Response.Listener<Contact> listener) {
        Contact contact = ContactDao.getContact(context, userName);
        if (contact != null) {
            listener.onResponse(contact);
            return;
        }
        ApiRequests.loadUserBasicInfo(new Response.Listener<Contact>() {
            @Override
            public void onResponse(Contact response) {
                if (response != null) {
                    response.setUserId(userName);
                    ContactDao.insertContact(context, response);
                    listener.onResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        }, userName);
    }

    public static void loadAvatar(Activity activity, String userName, final ImageView imageView) {
        loadContact(activity, userName, new Response.Listener<Contact>() {
            @Override
            public void onResponse(Contact contact) {
                showAvatar(contact.getAvatar(), imageView);
            }
        });
    }

    /** The avatar path is relative to ApiRequests.mediaBaseUrl; none shows the default avatar. */
    public static void showAvatar(String avatar, ImageView imageView) {
        if (TextUtils.isEmpty(avatar)) {
            imageView.setImageResource(R.mipmap.default_avatar_normal);
        } else {
            NetworkManager.getInstance().getImageLoader().get(ApiRequests.mediaBaseUrl + avatar,
                    ImageLoader.getImageListener(imageView, R.mipmap.default_avatar_normal, R.mipmap.default_avatar_normal));
        }
    }
}
