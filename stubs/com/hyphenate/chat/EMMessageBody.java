// Stand-in for the Hyphenate chat SDK message body (com.hyphenate.chat.EMMessageBody).
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
