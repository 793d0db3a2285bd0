// Stand-in for the Hyphenate chat SDK group manager (com.hyphenate.chat.EMGroupManager). There is
// no chat server: group names the app changes are kept here.
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMGroupManager {
    private final Map<String, String> groupNames = new HashMap<>();

    public synchronized void loadAllGroups() {
    }

    public synchronized void changeGroupName(String groupId, String name) throws HyphenateException {
        if (groupId == null) {
            throw new HyphenateException(600, "group id is null");
        }
        groupNames.put(groupId, name);
    }
}
