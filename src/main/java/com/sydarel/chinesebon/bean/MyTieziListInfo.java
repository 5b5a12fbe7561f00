/*
 * Wraps a response as an error code, a message and a nested DataBean. The DataBean carries an
 * attention flag, two counts kept as text and a list of ForumItem entries.
 */
package com.sydarel.chinesebon.bean;

import java.util.List;

public class MyTieziListInfo {

    private int error;
    private String msg;
    private DataBean data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * attentionCount and total are Strings, so any arithmetic on them needs parsing first, and
     * each reads null until set.
     */
    public static class DataBean {

        private String attentionCount;
        private boolean isAttention;
        private String total;
        private List<ForumItem> list;

        public String getAttentionCount() {
            return attentionCount;
        }

        public void setAttentionCount(String attentionCount) {
            this.attentionCount = attentionCount;
        }

        /**
         * The getter for isAttention is spelled isIsAttention; the field is a primitive boolean,
         * so it reads false until its setter runs.
         */
        public boolean isIsAttention() {
            return isAttention;
        }

        public void setIsAttention(boolean isAttention) {
            this.isAttention = isAttention;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public List<ForumItem> getList() {
            return list;
        }

        public void setList(List<ForumItem> list) {
            this.list = list;
        }
    }
}
