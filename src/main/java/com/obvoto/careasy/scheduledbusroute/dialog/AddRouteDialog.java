/*
 * A modal dialog that asks for a route name, checks it with the server, and on success opens
 * AddRouteActivity for a result. onCreate builds the window and wires the two buttons through
 * initViews. onClick rejects a blank name and otherwise calls submitRoute, which posts organId and
 * the trimmed name to OrganLineStoreUrls.urlCheckStoreName. The result callback either starts the
 * activity and closes the dialog, or shows the server message or a generic error.
 */
package com.obvoto.careasy.scheduledbusroute.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.scheduledbusroute.R;
import com.obvoto.careasy.scheduledbusroute.activity.AddRouteActivity;
import com.obvoto.careasy.scheduledbusroute.api.OrganLineStoreUrls;

import java.util.HashMap;
import java.util.Map;

public class AddRouteDialog extends Dialog implements View.OnClickListener {

    private ContainsEmojiEditText nameEdt;
    private String organId;
    /**
     * Kept separately because the success path casts it to Activity, so the dialog must be created
     * with an Activity context.
     */
    private Context context;

    public AddRouteDialog(Context context, String organId) {
        super(context);
        this.organId = organId;
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 去掉Activity顶部的标题栏
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bus_routea_add_dialog);  //这里是设置dialog的布局view
        this.setCancelable(false);  //此处设置点击返回键，不可取消dialog
        this.setCanceledOnTouchOutside(false);  //此处设置点击外边部分不可取消dialog
        initViews();

        // Display.getWidth is deprecated, but it still returns the default display's width in
        // pixels.
        Display d = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Window window = getWindow();
        window.setWindowAnimations(com.obvoto.careasy.baselib.R.style.AnimationFade);
        WindowManager.LayoutParams p = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(R.drawable.dialog_background);
        // The dialog spans the full display width minus whatever DensityUtils.dp2px returns for
        // 64, giving a margin on both sides of the centered window.
        p.width = (int) ((d.getWidth() * 1.0f));
        p.width = p.width - DensityUtils.dp2px(getContext(), 64.0F);
        window.setAttributes(p);
    }

    private void initViews() {
        nameEdt = (ContainsEmojiEditText) findViewById(R.id.name_edt);
        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel) {
            dismiss();
        } else if (v.getId() == R.id.ok) {
            // The name is trimmed before the check, so a name of only spaces counts as empty: a
            // hint toast is shown and no request is sent.
            if (TextUtils.isEmpty(nameEdt.getText().toString().trim())) {
                CommonUtils.showToast(context, R.string.bus_route_search_hint);
                return;
            }
            submitRoute();
        }
    }

    private void submitRoute() {
        Map<String, String> map = new HashMap<>();
        map.put("organId", organId);
        // The same trimmed text is sent here and later passed to AddRouteActivity, so the checked
        // name and the forwarded name match.
        map.put("organLineStoreName", nameEdt.getText().toString().trim());
        HttpRequestTask2 task = new HttpRequestTask2(context, null);
        task.setProgressMode(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> result, Map<String, String> headerMap) {
                try {
                    if (null != result) {
                        String resultStr = (String) result.get("result");
                        String message = (String) result.get("message");
                        // Only the exact string "success" moves on; any other value, including
                        // null, takes the message branch.
                        if (!JsonUtils.isEmpty(resultStr) && "success".equals(resultStr)) {
                            Intent intent = new Intent(context, AddRouteActivity.class);
                            // The name is read again from the edit text when the response arrives,
                            // so an edit made during the request is what gets forwarded as
                            // "route_name".
                            intent.putExtra("route_name", nameEdt.getText().toString().trim());
                            ((Activity) context).startActivityForResult(intent, 123);
                            dismiss();
                        } else {
                            // The server message is shown only when it is non-empty and not the
                            // literal text "null"; otherwise a failed check closes nothing and
                            // shows nothing.
                            if (!TextUtils.isEmpty(message) && !TextUtils.equals("null", message)) {
                                CommonUtils.showToastMessage(context, message);
                            }
                        }
                    } else {
                        // A null result map is reported as a system error and leaves the dialog
                        // open.
                        CommonUtils.showToast(context, R.string.system_error);
                    }
                } catch (Exception e) {
                    // Any exception in handling, such as a result value that is not a String or a
                    // context that is not an Activity, is logged and shown as a system error.
                    e.printStackTrace();
                    CommonUtils.showToast(context, R.string.system_error);
                }
            }
        });
        task.execute(OrganLineStoreUrls.urlCheckStoreName, map);
    }
}
