/*
 * Shows order messages with a multi-select delete mode. setup builds an OrderMessageViewModel that
 * gets this page as its OrderCallback and the caller's edit TextView, and wraps it in a
 * MyMessageView. It also adds a footer with a count, a cancel button and a delete button, hidden
 * at first. The view model drives edit mode through onShow and onHide, which swap the edit label
 * and show or hide the footer. onPageChanged refreshes the delete count. Delete collects the
 * checked messages into a JSON id array, posts it, and reports the outcome through the view
 * model's adapter callback. Every field used by clicks and callbacks is set in setup, so setup
 * must come first.
 */
package com.obvoto.careasy.baselib.base.mymessage.page;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.Callback2;
import com.obvoto.careasy.baselib.base.mymessage.MyMessageView;
import com.obvoto.careasy.baselib.base.mymessage.bean.SecondaryMessageBean;
import com.obvoto.careasy.baselib.base.mymessage.viewmodel.OrderMessageViewModel;
import com.obvoto.careasy.baselib.base.ui.button.BigButton;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderMessagePage extends RelativeLayout implements View.OnClickListener, OrderMessageViewModel.OrderCallback {

    private OrderMessageViewModel viewModel;
    private View footView;
    private TextView countText;
    private Context context;
    /**
     * May be null; it is checked before it is told the list was emptied.
     */
    private Callback2 listener;
    private TextView editButton;
    /**
     * Re-read from the view model on each cancel or delete rather than cached once in setup.
     */
    private OrderMessageViewModel.OrderActions operation;
    private BigButton deleteButton;

    public OrderMessagePage(Context context, Callback2 listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        setBackgroundColor(context.getResources().getColor(R.color.bg_ling));
    }

    public void setup(String category, String parentId, TextView edit){
        this.editButton = edit;
        // Passing this page as the callback is what routes onShow, onHide and onPageChanged here.
        viewModel = new OrderMessageViewModel<>(context, category, this, parentId, edit);


        MyMessageView myMessageView = new MyMessageView<>(context, viewModel, true, true,true);

        // Inflated against the foot container for layout params, then added to it by hand on the
        // next line.
        footView = LayoutInflater.from(context).inflate(R.layout.car_easy_my_message_order_list_foot,
                myMessageView.getFoot(), false);
        myMessageView.getFoot().addView(footView);

        Button btnCancel = footView.findViewById(R.id.btn_cancel);
        countText = footView.findViewById(R.id.txtcount);
        // Both counters start from the string resources formatted with "0".
        countText.setText(context.getResources().getString(R.string.message_count_tip,"0"));

        deleteButton = footView.findViewById(R.id.btn_delete);
        deleteButton.setText(context.getResources().getString(R.string.delete_count_tip,"0"));

        btnCancel.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        editButton.setText(getResources().getString(R.string.editor));
        addView(myMessageView);
        // The footer stays hidden until onShow enters edit mode.
        footView.setVisibility(GONE);

        myMessageView.release();
    }

    /*---------                 override             --------------*/

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            cancelEdit();
        } else if (i == R.id.btn_delete) {
            deleteSelected();
        }
    }

    @Override
    public void onPageChanged(int signCount) {
        // The count is formatted as text into delete_count_tip, e.g. 3 becomes "3".
        deleteButton.setText(context.getResources().getString(R.string.delete_count_tip,"" + signCount));
    }

    @Override
    public void onShow() {
        footView.setVisibility(VISIBLE);
        editButton.setText(getResources().getString(R.string.cancel));
    }

    @Override
    public void onHide() {
        editButton.setText(getResources().getString(R.string.editor));
        footView.setVisibility(GONE);
    }

    /*---------                 util             --------------*/

    private void cancelEdit() {
        // Leaves edit mode locally first, then tells the adapter callback via onComplete.
        onHide();
        operation = viewModel.getAdapterCallback();
        operation.onComplete();

    }

    private void deleteSelected() {


        operation = viewModel.getAdapterCallback();
        // The full message list is fetched; only entries whose isChecked is true end up in the id
        // array.
        final List<SecondaryMessageBean> selected = viewModel.getMessages();
        String idsJson = buildIdsJson(selected);
        // buildIdsJson yields "[]" when nothing is checked and null on a JSON error; both cases
        // show a prompt and send no request.
        if(TextUtils.isEmpty(idsJson) || "[]".equals(idsJson)){
            CommonUtils.showToastById(context, R.string.selecitem);
            return;
        }
        Map<String,String>map = new HashMap<>();
        map.put("ids",idsJson);

        HttpRequestTask2 aT = new HttpRequestTask2(context,null);
        aT.setRequestType(0);
        aT.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void postFormComplete(Map<String, Object> result, Map<String, String> head) {
                try {
                    String retCode = result.get("result").toString();
                    String msg = result.get("message").toString();

                    // The server message is shown as a toast for success and failure alike.
                    CommonUtils.showToast(context,msg);

                    if (operation != null) {
                        // Success calls onCancel on the adapter callback; any other result calls
                        // onConfirm.
                        if ("success".equals(retCode)) {
                            operation.onCancel();
                            // selected is the list object captured before the request, so its size
                            // is checked after onCancel has run. When it is empty, the empty state
                            // is shown and listener.onComplete is called.
                            if(selected.size() == 0){
                                viewModel.getStateListener().showEmpty(true);
                                if(listener != null){
                                    listener.onComplete();
                                }
                            }
                        } else {
                            operation.onConfirm();
                        }
                    }
                } catch (Exception e) {
                    Log.e("OrderMessagePage", "postFormComplete: ", e);
                }
            }
        });

        aT.execute(ApiUrls.deleteMessageByIdsUrl,map);
    }

    // JSON array of {"id": ...} for every checked message
    private String buildIdsJson(List<SecondaryMessageBean> datas) {

        try {
            // itemIo counts only checked items, so the array stays dense: checked items at list
            // positions 0 and 2 land at array positions 0 and 1.
            int itemIo = 0;
            JSONArray sid = new JSONArray();
            for (int i = 0; i < datas.size(); i++) {
                if (datas.get(i).isChecked()) {
                    SecondaryMessageBean item = datas.get(i);
                    JSONObject inux = new JSONObject();
                    inux.put("id", item.getId());
                    sid.put(itemIo, inux);
                    ++itemIo;
                }
            }
            return sid.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void release() {
        // Guards a release that comes before setup has created the view model.
        if(viewModel != null){
            viewModel.release();
        }
    }


}
