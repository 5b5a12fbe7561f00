// Stand-in for the Agora video call SDK's constants: the ones the app uses.
package io.agora.rtc;

public class Constants {

    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
}
