/*
 * Singleton that sets up the Parse SDK and fetches the user's friend list over HTTP. Each friend
 * becomes an EaseUser for the chat UI, and a matching UserApiModel row is saved locally.
 * loadFriends posts the authId, then parses the response on a new background thread, so the
 * caller's callback runs on that thread. A non-success result, a missing list or any exception
 * reports onError instead of onSuccess.
 */
package com.obvoto.careasy.baselib.base.chatui.user;

import android.content.Context;

import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.chatui.bean.IMFridendsModelBean;
import com.obvoto.careasy.baselib.base.chatui.bean.UserApiModel;
import com.obvoto.careasy.baselib.base.chatui.db.UserDbHelper;
import com.obvoto.careasy.baselib.base.mymessage.bean.MessageMyFriendsBean;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.easeui.domain.EaseUser;
import com.parse.Parse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatFriendsManager {
    private static final String TAG = ChatFriendsManager.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static ChatFriendsManager INSTANCE = new ChatFriendsManager();
    
    private ChatFriendsManager(){
        
    }
    
    public static ChatFriendsManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * Uses the application context so the Parse setup does not hold on to an Activity passed in;
     * ChatUserProvider.init calls this only on its first run.
     */
    public void initParse(Context context) {
        Context appContext = context.getApplicationContext();

        // The Parse SDK requires the local datastore to be enabled before initialize is called.
        Parse.enableLocalDatastore(appContext);
        Parse.initialize(new Parse.Configuration.Builder(appContext)
            .applicationId("YOUR_PARSE_APPLICATION_ID")
            .server("http://parse.easemob.com/parse/")
            .build());
    }

    /**
     * load friend list
     */
    public void loadFriends(String authId, final EMValueCallBack<List<EaseUser>> callback) {
            // The request carries only authId; an empty authId is still sent.
            Map<String,String> map = new HashMap<>();
        map.put("authId", authId);
        HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(CarEasyApplication.getInstance(),null);
        httpRequestTask2.setRequestType(2);
        httpRequestTask2.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(final Map<String, Object> result, Map<String, String> header) {
                // Parsing and database writes run on a fresh thread rather than inside onResult,
                // so callback methods are invoked from that thread.
                new Thread(){
                    public void run(){
                        try {
                            // A missing result or model key makes toString throw a
                            // NullPointerException, which the catch below turns into onError.
                            if("success".equals(result.get("result").toString())) {
                                String model = result.get("model").toString();
                                IMFridendsModelBean imFridendsModelBean = JsonUtils.getInstance().fromJson(model, IMFridendsModelBean.class);
                                // A null bean or null list counts as failure by throwing into the
                                // catch below.
                                if (imFridendsModelBean != null && imFridendsModelBean.getUserList() != null){
                                    List<EaseUser> easeUsers = new ArrayList<>();
                                    // Each friend yields one EaseUser and one saved row; an empty
                                    // list gives onSuccess with an empty list.
                                    for(MessageMyFriendsBean myFriendsBean : imFridendsModelBean.getUserList()) {
                                            EaseUser user = new EaseUser(myFriendsBean.getImUserId());
                                            user.setNickname(myFriendsBean.getRealName());
                                            // Avatar and head image are always empty strings here.
                                            user.setAvatar("");
                                        easeUsers.add(user);

                                        UserApiModel userApi = new UserApiModel();
                                        userApi.setUsername(myFriendsBean.getRealName());
                                        userApi.setEaseMobUserName(myFriendsBean.getImUserId());
                                        userApi.setHeadImg("");

                                        // Rows are saved one by one before onSuccess; if a save
                                        // throws midway, earlier rows stay saved and the caller
                                        // gets onError instead.
                                        UserDbHelper.save(userApi);
                                    }
                                    
                                    if (callback != null) {
                                        callback.onSuccess(easeUsers);
                                    }
                                    
                                } else {
                                    throw new Exception();
                                }
                            } else {
                                throw new Exception();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (callback != null) {
                                // Every failure uses code -1 and an empty message, so callers
                                // cannot tell the causes apart.
                                callback.onError(-1, "");
                            }
                        }
                    }
                }.start();
            }
        });
        // The callback must be attached before this call, which starts the request.
        httpRequestTask2.execute(ApiUrls.myFriendsUrl, map);
    }
    
}
