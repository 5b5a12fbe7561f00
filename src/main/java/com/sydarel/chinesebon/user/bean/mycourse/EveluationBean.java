/*
 * Plain holder for one evaluation record: text, an exercise id, its own id and a user id, each
 * read and written through a getter and setter pair.
 */
package com.sydarel.chinesebon.user.bean.mycourse;

import java.io.Serializable;

public class EveluationBean implements Serializable {

    /**
     * No field has an initializer, so a new instance, or one whose keys were absent, holds null
     * for context and 0 for every int.
     */
    private String context;
    private int exeid;
    private int id;
    private int userId;

    public String getContext() {
        return context;
    }

    public int getExeid() {
        return exeid;
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setExeid(int exeid) {
        this.exeid = exeid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
