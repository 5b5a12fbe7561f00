package com.sydarel.chinesebon.bean;

/**
 * Payload of the classroom test request: the video channel and room to join.
 */
public class TestInterClassRoom {

    private String channel;
    private String room;

    public String getChannel() {
        return channel;
    }

    public String getRoom() {
        return room;
    }
}
