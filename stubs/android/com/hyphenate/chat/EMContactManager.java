// Stand-in for the Hyphenate chat SDK: contact manager; it only holds the listener.
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

public class EMContactManager {
    private EMContactListener listener;

    public void setContactListener(EMContactListener listener) {
        this.listener = listener;
    }

    public void removeContactListener(EMContactListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }
}
