package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.ForumItem;
import java.util.List;

/**
 * Reply of a thread list on the forum host: {error, msg, data: [ForumItem]}; error 0 is success.
 */
public class ForumListResponse {

    private List<ForumItem> data;

    public List<ForumItem> getData() {
        return data;
    }
}
