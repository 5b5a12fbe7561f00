/*
 * Carries one public message string supplied through its only constructor.
 */
package com.sydarel.chinesebon.bean;

public class WishEvent {

    public String msg;

    public WishEvent(String msg) {
        this.msg = msg;
    }
}
