/*
 * Wraps native MP3 encoding calls in static methods; the mp3lame library loads when the class
 * initializes, and initEncoder always passes the same fixed settings to init.
 */
package com.sydarel.chinesebon.tools;

public class Lame {
	public static int initEncoder(){
		return init(1,16000,128,1,2);
	}
	public static void encodeFile(String wavfile,String mp3file){
		encode(wavfile,mp3file);
	}
	public static int closeEncoder(){
		return close();
	}
    private native static void encode(String wavfile,String mp3file);
   private native static int close();

    private native static int init(int inChannelNum, int inSampleRate, int outBitRate, int outSampleRate, int quality);
    static{
        System.loadLibrary("mp3lame");
    }
}
