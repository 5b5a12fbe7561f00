package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.AttentionBean;
import java.util.List;

/**
 * Reply of the follow and fans lists on the forum host: {error, msg, result: [AttentionBean]};
 * here the list is under result, not data.
 */
public class AttentionListResponse {

    private List<AttentionBean> result;

    public List<AttentionBean> getResult() {
        return result;
    }
}
