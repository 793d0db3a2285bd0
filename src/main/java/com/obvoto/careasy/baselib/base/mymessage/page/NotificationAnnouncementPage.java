/*
 * Hosts a notice list filtered by category and deploy sign. load creates a
 * NotificationAnnouncementViewModel for the category and applies both filter values. initView
 * wraps that view model in a MyMessageView and adds it to the page. load must be called before
 * initView, since initView reads the view model field that load assigns.
 */
package com.obvoto.careasy.baselib.base.mymessage.page;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.MyMessageView;
import com.obvoto.careasy.baselib.base.mymessage.viewmodel.NotificationAnnouncementViewModel;

public class NotificationAnnouncementPage extends RelativeLayout {

    private NotificationAnnouncementViewModel viewModel;
    private Context context;

    public NotificationAnnouncementPage(Context context) {
        super(context);

        this.context = context;
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        setBackgroundColor(context.getResources().getColor(R.color.bg_ling));
    }

    public void load(String category, String deploySign){
        // These log lines only record the incoming filter values.
        Log.i("NotificationAnnouncemen", "onCreate category: " + category);
        Log.i("NotificationAnnouncemen", "onCreate deploySign: " + deploySign);

        viewModel = new NotificationAnnouncementViewModel<>(context, category);
        viewModel.setFilter(category, deploySign);
    }

    public void initView(){
        // Until load has run, viewModel is still null at this point.
        MyMessageView myMessageView = new MyMessageView<>(context, viewModel, true, true,true);
        addView(myMessageView);
        myMessageView.release();
    }


}
