package com.obvoto.careasy.baselib.base;

import android.os.Bundle;

import com.obvoto.careasy.baselib.base.messageboard.popup.MessageBoardPopup;

/**
 * The base of the order and task detail screens: the title bar's right menu
 * (messageBoardPresenter) with its entries for the action list, sharing and the order's message
 * board. A screen shows the menu from its title-bar button and overrides the entries it offers.
 */
public class BaseDetailActivity extends BaseActivity implements MessageBoardPopup.PopupActionListener {

    protected MessageBoardPopup messageBoardPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageBoardPresenter = new MessageBoardPopup(this);
        messageBoardPresenter.setActionListener(this);
    }

    @Override
    public void onActionListClick() {
    }

    @Override
    public void onShareClick() {
    }

    @Override
    public void onMessageBoardClick() {
    }

    @Override
    protected void onDestroy() {
        if (messageBoardPresenter != null) {
            messageBoardPresenter.release();
        }
        super.onDestroy();
    }
}
