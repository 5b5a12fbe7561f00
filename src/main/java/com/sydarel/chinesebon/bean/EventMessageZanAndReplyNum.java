/*
 * Carries a position plus zanNum and replyNum counts in public fields; the constructor takes
 * position first.
 */
package com.sydarel.chinesebon.bean;

public class EventMessageZanAndReplyNum {
    public int zanNum;
    public int replyNum;
    public int positon;

    public EventMessageZanAndReplyNum(int position, int zanNum, int replyNum) {
        this.positon = position;
        this.zanNum = zanNum;
        this.replyNum = replyNum;
    }
}
