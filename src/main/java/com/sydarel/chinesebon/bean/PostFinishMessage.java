package com.sydarel.chinesebon.bean;

/**
 * Event posted after a new forum thread was created, so the thread lists reload.
 */
public class PostFinishMessage {
}
