/*
 * Shows the one-key SOS help screen: onCreate binds the title bar with the help tutorial string
 * and then has Glide load a tips image from the resource server into iv_help_tutorial.
 */
package com.obvoto.careasy.personaltravel.alarm.activity;

import com.obvoto.careasy.baselib.config.ServerConfig;
import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.personaltravel.R;

/**
 * 一键sos的帮助说明
 */
public class OnlineHelpTutorialActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_help_tutorial_activity);
        setTitle();
        loadTutorialImage();
    }

    private void loadTutorialImage() {
        ImageView imageView = findViewById(R.id.iv_help_tutorial);
        // The image URL is the configured resource server base followed by a fixed path, so only
        // ServerConfig decides which server is used.
        Glide.with(this)
                .load(ServerConfig.resourceServerUrl + "/app/apply/status/OneKeySOSTips.jpg")
                .into(imageView);
    }

    private void setTitle() {
        ActionBarTitleHelper actionBarTitleHelper = new ActionBarTitleHelper();
        actionBarTitleHelper.bindTitleBar(this, getString(R.string.help_tutorial));
    }
}
