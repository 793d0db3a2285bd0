/*
 * Shows the task photos passed in as JSON in a non-scrolling grid. The "taksPickListBean" extra is
 * parsed with Gson into TaskPicBeans, and the first entry equal to a probe bean with id "-100" is
 * dropped. What remains is bound to a PicGridAdapter, with an empty list used when parsing yields
 * null. A PhotoPickerHelper is attached to the same grid first, with a limit of 9 and the
 * add-photo drawable.
 */
package com.obvoto.careasy.officialreceptions.activity.AddReceptionScheme;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.view.NoScrollGridView;
import com.obvoto.careasy.officialreceptions.R;
import com.obvoto.careasy.officialreceptions.adapter.PicGridAdapter;
import com.obvoto.careasy.officialreceptions.beans.TaskPicBeans;
import com.obvoto.careasy.officialreceptions.upload.PhotoPickerHelper;

import java.util.ArrayList;
import java.util.List;

public class AddReceptionMoreTaskPhotosActivity extends BaseActivity implements View.OnClickListener{

    private NoScrollGridView photoGrid;
    private PhotoPickerHelper photoPicker;
    private List<TaskPicBeans>
    photos = new ArrayList<TaskPicBeans>();
    private String taskPicsJson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_more_task_photos_activity);
        initTitleBar();
        initPhotoPicker();
        initData();
    }

    private void initPhotoPicker() {
        photoGrid = (NoScrollGridView) findViewById(R.id.task_photos_picgridview);

        // Runs before initData, so the adapter set in initData is assigned after
        // PhotoPickerHelper.create has been given this grid.
        photoPicker = PhotoPickerHelper.create(this,  photoGrid, 9, R.drawable.officialreceptions_add_photos);
    }

    private void initTitleBar() {
        ActionBarTitleHelper titleBar = new ActionBarTitleHelper();
        titleBar.bindTitleBar(this, getString(R.string.officialreceptions_more_task_photos));
    }

    private void initData() {
        if(getIntent() != null){
            taskPicsJson = getIntent().getStringExtra("taksPickListBean");
        }
        // With no intent or no extra, taskPicsJson stays null and Gson returns null, which the
        // null checks below handle.
        photos = new Gson().fromJson(taskPicsJson
                , new TypeToken<List<TaskPicBeans>>(){}.getType());
        // The probe bean only carries id "-100"; indexOf relies on TaskPicBeans.equals to match it
        // against the parsed entries.
        TaskPicBeans taskPicBeans = new TaskPicBeans();
        taskPicBeans.setId("-100");
        // When photos is null, the index becomes -1 so no removal is tried. Only the first
        // matching entry is removed.
        int needRemove = photos != null ? photos.indexOf(taskPicBeans) : -1;
        if(needRemove>-1){
            photos.remove(needRemove);
        }
        // A null list is replaced by an empty one, so the grid always gets an adapter.
        if(photos != null){
            PicGridAdapter adapter = new PicGridAdapter(this, photos, true);
            photoGrid.setAdapter(adapter);
        }else{
            PicGridAdapter adapter = new PicGridAdapter(this, new ArrayList<TaskPicBeans>(), true);
            photoGrid.setAdapter(adapter);
        }

    }


    @Override
    public void onClick(View view) {

    }
}
