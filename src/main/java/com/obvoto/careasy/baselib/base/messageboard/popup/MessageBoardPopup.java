package com.obvoto.careasy.baselib.base.messageboard.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.messageboard.UnreadCountLoader;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.DrawableUtil;

public class MessageBoardPopup {

    public Activity activity;

    private PopupWindow popupWindow;

    private LinearLayout actionListLayout, shareLayout, messageBoardLayout;

    private String message;

    private UnreadCountLoader messageBoard;

    private TextView messageCountText;

    private PopupActionListener listener;

    public interface PopupActionListener {

        void onActionListClick();

        void onShareClick();

        void onMessageBoardClick();

    }

    public MessageBoardPopup(Activity activity) {
        this.activity = activity;
        initViews();
        initMessageBoard(activity);
    }

    private void initMessageBoard(Activity activity) {
        messageBoard = new UnreadCountLoader(activity) {
            @Override
            public void onUnreadCountLoaded(int unread) {
                if (unread <= 0) {
                    messageCountText.setVisibility(View.GONE);
                } else if (unread > 99) {
                    messageCountText.setText("99+");
                    messageCountText.setVisibility(View.VISIBLE);
                } else {
                    messageCountText.setText(unread + "");
                    messageCountText.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    public void setActionListener(PopupActionListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        View dropView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.car_easy_order_popw, null);
        popupWindow = new PopupWindow(dropView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        actionListLayout = (LinearLayout) dropView.findViewById(R.id.ll_action_list);
        shareLayout = (LinearLayout) dropView.findViewById(R.id.ll_share);

        LinearLayout mainLayout = (LinearLayout) dropView.findViewById(R.id.ll_main);
        Drawable shadowSolid = DrawableUtil.createStrokedBackground(GradientDrawable.RECTANGLE,
                activity.getResources().getColor(R.color.white), DensityUtils.dip2px(activity, 2),
                DensityUtils.dip2px(activity, 1), activity.getResources().getColor(R.color.bg));
        mainLayout.setBackgroundDrawable(shadowSolid);
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        messageBoardLayout = (LinearLayout) dropView.findViewById(R.id.ll_message_board);
        messageCountText = (TextView) dropView.findViewById(R.id.mMsgNumTv);

        actionListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (listener != null) {
                    listener.onActionListClick();
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (listener != null) {
                    listener.onShareClick();
                }
            }
        });

        messageBoardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (listener != null) {
                    listener.onMessageBoardClick();
                }
            }
        });
    }

    public void setActionListVisible(boolean visibility) {
        actionListLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setShareVisible(boolean visibility) {
        shareLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setMessageBoardVisible(boolean visibility) {
        messageBoardLayout.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void updateMessageCount(String userModu){

        if(JsonUtils.isNullOrEmpty(userModu)){
            return;
        }
        if (messageBoard != null) {
            messageBoard.loadUnreadCount(userModu);
        }
    }

    public void togglePopup(View anchor){
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                updateMessageCount(message);
                popupWindow.setWidth(DensityUtils.dip2px(activity, 135));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Rect visibleFrame = new Rect();
                    anchor.getGlobalVisibleRect(visibleFrame);
                    popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    popupWindow.showAsDropDown(anchor, 0, 0, Gravity.END);
                } else {
                    popupWindow.showAsDropDown(anchor);
                }
            }
        }
    }

    public void release() {
        if (messageBoard != null) {
            messageBoard.cancel();
        }
        if (popupWindow != null) {
            popupWindow = null;
        }
        if (listener != null) {
            listener = null;
        }
    }

}
