package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.ForumReplyBean;
import java.util.List;

/**
 * Reply of a thread's replies on the forum host:
 * {error, msg, data: [ForumReplyBean]}; error 0 is success.
 */
public class ForumReplyListResponse {

    private List<ForumReplyBean> data;

    public List<ForumReplyBean> getData() {
        return data;
    }
}
