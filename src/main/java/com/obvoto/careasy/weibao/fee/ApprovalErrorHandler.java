package com.obvoto.careasy.weibao.fee;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.weibao.R;
import com.obvoto.careasy.weibao.bean.WeiBaoFactoryBean;

import java.util.List;
import java.util.Map;

/**
 * The repair apply screens' factory check before submit and their answer to a refused approval
 * (code 200049). A factory that has not entered the platform is submitted under the name typed in
 * R.id.ed_not_entry_factory_name when the screen has that field, else under the fixed placeholder,
 * as the supplementary (bu dan) screen does.
 */
public class ApprovalErrorHandler {
    private TextView notEntryName;

    public void attach(Activity activity) {
        notEntryName = (TextView) activity.findViewById(R.id.ed_not_entry_factory_name);
    }

    public void initView(View rootView) {
        notEntryName = (TextView) rootView.findViewById(R.id.ed_not_entry_factory_name);
    }

    /** The apply configuration answer: it holds nothing this check reads. */
    public void parseConfig(Map<String, ?> config) {
    }

    /** As parseConfig, for the apply fragment's configuration answer. */
    public void initData(Map<String, ?> model) {
    }

    public List<WeiBaoFactoryBean> filterFactories(List<WeiBaoFactoryBean> factories, SharedPreferences userPrefs, Context context) {
        if (factories != null && factories.size() == 1 && factories.get(0).isNotEntry()) {
            String typed = notEntryName == null ? "" : notEntryName.getText().toString().trim();
            factories.get(0).setOrganName(typed.length() > 0 ? typed : context.getString(R.string.weibao_not_entry_compnay));
        }
        return factories;
    }

    /** Shows the server's reason why the approval was refused. */
    public void handle(String message, Context context) {
        CommonUtils.showMessage(context, "" + message);
    }
}
