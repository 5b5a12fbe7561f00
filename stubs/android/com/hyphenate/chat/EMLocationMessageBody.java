// Stand-in for the Hyphenate chat SDK: a location message's body.
package com.hyphenate.chat;

public class EMLocationMessageBody extends EMMessageBody {

    public EMLocationMessageBody(String address, double latitude, double longitude) {
    }
}
