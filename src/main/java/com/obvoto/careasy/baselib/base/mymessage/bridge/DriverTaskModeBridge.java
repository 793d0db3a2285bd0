/*
 * Network-backed bridge that reads the server's driver task mode in parseData and stores it in the
 * shared static fields CarEasyApplication.appMode and CarEasyApplication.mode. In onAfter it opens
 * a task screen chosen by the constructor's mode number, not by the stored mode string.
 * DriverTaskRentRedirectBridge later reads the stored mode string to decide whether it needs to
 * make its own request. onBefore and onDoing do nothing.
 */
package com.obvoto.careasy.baselib.base.mymessage.bridge;

import android.content.Context;
import android.util.Log;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.base.redirectbrige.NetRedirectBridge;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.ActivityNavigator;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import java.util.Map;

/**
 * 解析司机任务模式，并按类型跳转到对应的任务界面
 */

public class DriverTaskModeBridge extends NetRedirectBridge {

    private Context context;

    /**
     * Picks the screen in onAfter: 1 opens one of the Diaodu screens, 2 one of the JiaoCar verify
     * screens, and any other value opens nothing.
     */
    private int mode;

    /**
     * Passed to the opened screen for mode 1, and for mode 2 only on the old page, because the new
     * mode 2 screen takes no arguments.
     */
    private boolean flag;

    public DriverTaskModeBridge(Context mContext, int mode, boolean flag) {
        this.context = mContext;
        this.mode = mode;
        this.flag = flag;
    }

    @Override
    public void onAfter() {
        switch (mode) {
            case 1:
                // CommonUtils.isNewTaskPage chooses between the SC screen and the older screen for
                // each mode.
                if(CommonUtils.isNewTaskPage()) {
                    ActivityNavigator.getInstance().openSCRentDiaodu(context, flag);
                } else {
                    ActivityNavigator.getInstance().openRentDiaoduCar(context, flag);
                }
                break;
            case 2:
                if(CommonUtils.isNewTaskPage()) {
                    ActivityNavigator.getInstance().openSCJiaoCarVerify();
                } else {
                    ActivityNavigator.getInstance().openRentJiaoCarVerify(context, flag);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDoing() {

    }

    @Override
    public void onBefore() {

    }

    @Override
    public void parseData(Map<String, Object> model, Map<String, String> params) {
        try {

            // A missing model or driverTaskMode key throws here, and both static fields keep their
            // previous values. Any value other than the two step modes, such as "EASY_MODE" or an
            // unknown string, falls into the last branch and sets mode to "NO".
            String result = JsonUtils.jsonToMap(model.get("model").toString()).get("driverTaskMode").toString();

            if("FOUR_STEP_MODE".equals(result)) {
                CarEasyApplication.appMode = "FOUR_STEP_MODE";
                CarEasyApplication.mode = "YES";
            } else if("THREE_STEP_MODE".equals(result)) {
                CarEasyApplication.appMode = "THREE_STEP_MODE";
                CarEasyApplication.mode = "YES";
            } else {
                CarEasyApplication.appMode = "EASY_MODE";
                CarEasyApplication.mode = "NO";
            }

        } catch (Exception e) {
            Log.e("DiaoduRentForDriverStep", "postFormComplete: ", e);
            CommonUtils.showMessage(context, context.getString(R.string.data_exception));
        }
    }
}
