package com.sydarel.chinesebon.chat.api.impl;

import com.sydarel.chinesebon.chat.api.hyphenate.HyphenateChatManager;

// The ChatManager that ChatManager.getInstance() builds: the Hyphenate-backed one.
public class ChatManagerImpl extends HyphenateChatManager {
}
