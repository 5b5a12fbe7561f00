package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.ForumItem;
import java.util.List;

/**
 * Reply of a thread list on the forum host: {error, msg, data: [ForumItem]}; error 0 is success.
 */
public class ForumListResponse {

    private int error;
    private String msg;
    private List<ForumItem> data;

    public int getError() {
        return error;
    }

    public String getMsg() {
        return msg;
    }

    public List<ForumItem> getData() {
        return data;
    }
}
