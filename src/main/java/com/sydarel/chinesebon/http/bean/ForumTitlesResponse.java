package com.sydarel.chinesebon.http.bean;

import com.sydarel.chinesebon.bean.ForumTitle;
import java.util.List;

/**
 * Reply of the forum sections on the forum host:
 * {error, msg, data: [ForumTitle]}; error 0 is success.
 */
public class ForumTitlesResponse {

    private List<ForumTitle> data;

    public List<ForumTitle> getData() {
        return data;
    }
}
