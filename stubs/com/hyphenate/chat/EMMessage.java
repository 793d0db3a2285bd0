// Stand-in for the Hyphenate chat SDK message (com.hyphenate.chat.EMMessage): a plain message that
// keeps its type, chat type, parties, body and attributes, and travels in an Intent as a Parcelable.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * Only the type, chat type, parties, body and attributes are kept, and only these go into the
 * parcel; the SDK's EMMessage also carries a message id and a time, which this stub does not have.
 */
public class EMMessage implements Parcelable {
    /**
     * Only text and command messages exist here. The SDK's Type also has image, voice, video,
     * location and file kinds, and its ChatType adds chat rooms.
     */
    public enum Type {TXT, CMD}

    public enum ChatType {Chat, GroupChat}

    private Type type;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private String to;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(Type type) {
        this.type = type;
    }

    /** A message sent by the logged-in user. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type);
        message.from = EMClient.getInstance().getCurrentUser();
        return message;
    }

    public Type getType() {
        return type;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public Map<String, Object> ext() {
        return attributes;
    }

    /** The group for a group message, else the other party. */
    public String conversationId() {
        if (chatType == ChatType.GroupChat || from == null || from.equals(EMClient.getInstance().getCurrentUser())) {
            return to;
        }
        return from;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeString(chatType.name());
        dest.writeString(from);
        dest.writeString(to);
        if (body instanceof EMTextMessageBody) {
            dest.writeString("txt");
            dest.writeString(((EMTextMessageBody) body).getMessage());
        } else if (body instanceof EMCmdMessageBody) {
            dest.writeString("cmd");
            dest.writeString(((EMCmdMessageBody) body).action());
        } else {
            dest.writeString(null);
        }
        dest.writeMap(attributes);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        @SuppressWarnings("unchecked")
        public EMMessage createFromParcel(Parcel in) {
            EMMessage message = new EMMessage(Type.valueOf(in.readString()));
            message.chatType = ChatType.valueOf(in.readString());
            message.from = in.readString();
            message.to = in.readString();
            String bodyKind = in.readString();
            if ("txt".equals(bodyKind)) {
                message.body = new EMTextMessageBody(in.readString());
            } else if ("cmd".equals(bodyKind)) {
                message.body = new EMCmdMessageBody(in.readString());
            }
            in.readMap(message.attributes, EMMessage.class.getClassLoader());
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };

    @Override
    public String toString() {
        return "EMMessage{" + type + ", " + chatType + ", from=" + from + ", to=" + to + ", body=" + body + ", ext=" + attributes + "}";
    }
}
