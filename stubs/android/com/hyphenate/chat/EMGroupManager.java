// Stand-in for the Hyphenate chat SDK: group manager; there are no groups.
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
