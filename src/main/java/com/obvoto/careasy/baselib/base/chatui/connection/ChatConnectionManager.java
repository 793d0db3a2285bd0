package com.obvoto.careasy.baselib.base.chatui.connection;

/**
 * The state of the connection to the chat service: connected after a chat login, until the user
 * provider resets it.
 */
public class ChatConnectionManager {

    private static final ChatConnectionManager instance = new ChatConnectionManager();

    private volatile boolean connected = true;

    public static ChatConnectionManager getInstance() {
        return instance;
    }

    public boolean isConnected() {
        return connected;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }
}
