/*
 * Maps an order status string to a label from string resources, through one shared instance
 * created on the first getInstance call. Its two text methods differ for some statuses, and both
 * return "--" for any status without a case.
 */
package com.obvoto.careasy.refueling.rentplatform.main.gasoline;

import android.content.Context;

import com.obvoto.careasy.R;

import java.util.Map;

public class OrderStatusText {
    private static OrderStatusText instance;

    private Map<String,Object> valueMap;

    private OrderStatusText(){}

    public static OrderStatusText getInstance(){
        if(instance == null){
            instance = new OrderStatusText();
        }
        return instance;
    }

    public void setValueMap(Map<String,Object> map){
        valueMap = map;
    }

    /**
     * The status must be non-null, because a switch on a null String throws NullPointerException.
     * Here REJECT reads send_back_car, and CANCEL has its own label.
     */
    public String getStatusText(Context context,String status){
        String statusText = "--";
        switch (status){
            case "NEWAPPLY":
                statusText = context.getString(R.string.waitcheck);
                break;
            case "WAITCONFIRM":
                statusText = context.getString(R.string.waitcconfirmed);
                break;
            case "REJECT":// 已驳回
                statusText = context.getString(R.string.send_back_car);
                break;
            case "CANCEL"://已撤回
            statusText = context.getString(R.string.yichexiao);
                break;
            case "APPROVE":
                statusText = context.getString(R.string.oil_pass_shenhe);
                break;
            case "GOFUEL":
                statusText = context.getString(R.string.refueling_oil_pass_gofuel);
                break;
            case "ARRIVESATAION":
                statusText = context.getString(R.string.refueling_oil_pass_arrivesataion);
                break;
            case "SUCCESS":
                statusText = context.getString(R.string.hascomplete);
                break;
        }
        return statusText;
    }

    /**
     * Compared with getStatusText, REJECT and SUCCESS use other resources (refueling_oil_sendback
     * and refueling_oil_confirm). CANCEL has no case here, so a cancelled order reads "--".
     */
    public String getConfirmStatusText(Context context,String status){
        String statusText = "--";
        switch (status){
            case "NEWAPPLY":
                statusText = context.getString(R.string.waitcheck);
                break;
            case "WAITCONFIRM":
                statusText = context.getString(R.string.waitcconfirmed);
                break;
            case "REJECT":// 已驳回
                statusText = context.getString(R.string.refueling_oil_sendback);
                break;
            case "APPROVE":
                statusText = context.getString(R.string.oil_pass_shenhe);
                break;
            case "GOFUEL":
                statusText = context.getString(R.string.refueling_oil_pass_gofuel);
                break;
            case "ARRIVESATAION":
                statusText = context.getString(R.string.refueling_oil_pass_arrivesataion);
                break;
            case "SUCCESS":
                statusText = context.getString(R.string.refueling_oil_confirm);
                break;
        }
        return statusText;
    }
}
