// Stand-in for the Hyphenate chat SDK chat manager (com.hyphenate.chat.EMChatManager). There is no
// chat server: nothing is loaded and a message sent goes nowhere.
package com.hyphenate.chat;

public class EMChatManager {
    public void loadAllConversations() {
    }

    public void sendMessage(EMMessage message) {
    }
}
