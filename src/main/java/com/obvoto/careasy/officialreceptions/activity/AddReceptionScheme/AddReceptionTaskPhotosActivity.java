/*
 * Lets the current staff member manage the photos attached to a reception plan and saves the whole
 * attachment list back to the server. The intent supplies the staff id, the plan id and the
 * existing photos as JSON. Photos uploaded by this staff member go into the PhotoPickerHelper
 * grid, while other staff's photos are set aside in otherStaffPics. On submit, each picked image
 * becomes a TaskPicBeans entry, the set-aside photos are appended, and the list is posted with the
 * plan id. A completed request posts UploadSuccessEvent on the EventBus and closes the page.
 */
package com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.api.ReceptionUrls;
import com.obvoto.careasy.officialreceptions.beans.TaskPicBeans;
import com.obvoto.careasy.officialreceptions.beans.UploadSuccessEvent;
import com.obvoto.careasy.officialreceptions.upload.PhotoPickerHelper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddReceptionTaskPhotosActivity extends BaseActivity implements View.OnClickListener,HttpRequestTask2.RequestCallback {
    private RelativeLayout stepLayout;
    private NoScrollGridView photoGrid;
    private PhotoPickerHelper photoPicker;
    private String staffId;//判断登录人是否具有删除权限，只有上传人可以删除
    private String taskPicJson;
    /**
     * Photos parsed from the taskPicBeans extra; submitPhotos looks entries up here to keep their
     * server URL, size and uploader.
     */
    private List<TaskPicBeans> uploadedPics = new ArrayList<>();
    private List<TaskPicBeans> attachments = new ArrayList<>();
    ArrayList<TaskPicBeans> otherStaffPics = new ArrayList<>();//其他人上传的图片
    private String planId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_add_task_photos_activity);
        setTitleBar();
        initViews();
        loadExistingPhotos();
    }

    private void initViews() {
        stepLayout = findViewById(R.id.netstep_layout);
        photoGrid=findViewById(R.id.task_photos_picgridview);
        photoPicker=PhotoPickerHelper.create(this,photoGrid,9,R.mipmap.officialreceptions_add_photos);

        photoPicker.setMaxCount(1);
        photoPicker.setDeletable(true);
        photoPicker.setUploadUrl(ReceptionUrls.fileUploadUrl);
        stepLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if(viewId == R.id.netstep_layout){
            submitPhotos();
        }
    }

    private void setTitleBar(){
        new ActionBarTitleHelper().bindTitleBar(this,getString(R.string.officialreceptions_add_task_photos));
    }
    /**
     * Without a staff id, no existing photos are loaded into the grid and otherStaffPics stays
     * empty.
     */
    private void loadExistingPhotos(){
        if (getIntent() != null) {
            staffId = getIntent().getStringExtra("currentStaffId");
            planId = getIntent().getStringExtra("planId");
            taskPicJson = getIntent().getStringExtra("taskPicBeans");
        }
        Type type = new TypeToken<List<TaskPicBeans>>() {
        }.getType();
        uploadedPics = new Gson().fromJson(taskPicJson, type);
        ArrayList<SingleImage> exitImges = new ArrayList<>();
        otherStaffPics.clear();
        if (!JsonUtils.isEmpty(staffId)) {
            for (TaskPicBeans uploadedPic : uploadedPics) {
                // Photos from other uploaders are kept out of the grid so this user cannot remove
                // them, yet they are still sent on submit.
                if(!staffId.equals(uploadedPic.getUploadStaffId())){
                    otherStaffPics.add(uploadedPic);
                    continue;
                }
                SingleImage image = new SingleImage(false);
                image.setId(uploadedPic.getId());
                image.setUploadedPath(uploadedPic.getAbsoluteUrl());
                image.setFileSize(uploadedPic.getSize());
                image.setModify(true);
                image.setDelete(staffId.equals(uploadedPic.getUploadStaffId()));
                exitImges.add(image);
            }
            photoPicker.setImages(exitImges);
        }
    }
    /**
     * Submitting with an empty grid only shows a tip; nothing is sent.
     */
    private void submitPhotos(){
        ArrayList<SingleImage> images = photoPicker.getImages();
        if(images.size()==0){
            showToast(getResources().getString(R.string.officialreceptions_not_upload_img));
            return;
        }
        // attachments is a field, so it is cleared here before each submit builds the list again.
        attachments.clear();
        for (SingleImage imgs : images) {
            TaskPicBeans attachment = new TaskPicBeans();
            attachment.setId(imgs.getId());
            attachment.setFileName(imgs.getName());
            attachment.setFileType(0);

            if (imgs.getId() != null) {
                // The lookup uses indexOf on uploadedPics, so whether a loaded photo is matched
                // depends on how TaskPicBeans defines equality for this partly filled entry.
                int index = uploadedPics.indexOf(attachment);
                if (index > -1) {
                    attachment.setUploadStaffId(uploadedPics.get(index).getUploadStaffId());
                    if (uploadedPics.get(index).getFileUrl() != null) {
                        //如果获取过得里面存在，图片地址和图片大小为服务器图片地址和大小
                        attachment.setFileUrl(uploadedPics.get(index).getFileUrl());
                        attachment.setSize(uploadedPics.get(index).getSize());
                    } else {
                        //如果图片列表里面没有图片地址和图片大小，则为上传地址和上传大小
                        attachment.setFileUrl(imgs.getUploadedPath());
                        attachment.setSize(imgs.getFileSize());
                        // In this branch the current staff id replaces the uploader id copied from
                        // the loaded entry.
                        attachment.setUploadStaffId(staffId);
                    }
                }
            } else {
                //id为空，为新上传的图片，则为上传地址和上传大小
                attachment.setFileUrl(imgs.getUploadedPath());
                attachment.setSize(imgs.getFileSize());
                attachment.setUploadStaffId(staffId);
            }
            //添加新的list
            attachments.add(attachment);
        }
        // 加上其他人上传的图片
        attachments.addAll(otherStaffPics);
        // With no network the list is built but nothing is sent, and the page stays open.
        if (NetworkUtil2.isNetworkAvailable(this)) {
            Map<String, Object> param = new HashMap<>();
            param.put("attachmentList", attachments);
            param.put("planId", planId);
            com.obvoto.careasy.baselib.library.network.HttpRequestTask2 httpRequestTask2 = new HttpRequestTask2(this, null );
            httpRequestTask2.setRequestCode(100);
            httpRequestTask2.setCallback(this);
            // The parameter map, including attachments and planId, is serialized to one JSON
            // string with JsonUtils.toJson before execute; request code 100 tags this call.
            httpRequestTask2.execute(ReceptionUrls.saveTaskPicUrl, null, JsonUtils.toJson(param));
        }
    }

    @Override
    public void onRequestComplete(Map<String, Object> result, Map<String, String> files) {
        try {
            showToast(result.get("msg").toString());
            UploadSuccessEvent event = new UploadSuccessEvent();
            EventBus.getDefault().post(event);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(getString(R.string.system_error));
        }
    }
}
