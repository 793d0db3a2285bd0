/*
 * Lets the user pick up to five images in a grid and returns them to the caller. On submit, the
 * selected images are serialized to JSON by ApplyJsonBuilder and placed in the "imgUrlStr" extra,
 * the result is set to RESULT_OK, and the screen finishes. The caller must start this screen for a
 * result to receive the images.
 */
package com.obvoto.careasy.gongfang.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.imageselector.ImageSelector;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.R;
import com.obvoto.careasy.gongfang.util.ApplyJsonBuilder;

/**
 * 申请公务用房
 */
public class GongFangApplyAttachmentActivity extends BaseActivity implements View.OnClickListener {

    private Context context;


    private ImageSelector imageSelector;
    //公务用房情况及附件
    private TextView contentTextView;
    //意见表
    private TextView commentTextView;
    private NoScrollGridView picGridView;
    //提交
    private TextView submitView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gongfang_applyroom_upload_attachment);
        context = this;
        initTitleBar();
        // initViews must run before initImageSelector, because the selector is created on
        // picGridView, which is only bound in initViews.
        initViews();
        initImageSelector();
    }

    private void initTitleBar(){
        new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.gongfang_applied_attachment));
    }

    private void initViews() {
        contentTextView = (TextView) findViewById(R.id.gongfang_attachment_content);
        commentTextView = (TextView) findViewById(R.id.gongfang_attachment_comment);
        picGridView = (NoScrollGridView) findViewById(R.id.picgridview);
        submitView = (TextView) findViewById(R.id.submit);
        submitView.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.submit) {
            submitAttachments();
        }
    }

    private void submitAttachments() {
        // imageSelector is created in onCreate, so a submit tap always finds it initialized.
        String img = ApplyJsonBuilder.toImageJson(imageSelector.getSelectedImages());
        Intent intent = new Intent();
        intent.putExtra("imgUrlStr",img);
        setResult(RESULT_OK,intent);
        finish();
    }


    private void initImageSelector() {
        // The selector allows at most 5 images and uses gongfang_add_big_big as the add-tile
        // drawable in the grid.
        imageSelector = ImageSelector.create(this, picGridView, 5, R.drawable.gongfang_add_big_big);
    }


}
