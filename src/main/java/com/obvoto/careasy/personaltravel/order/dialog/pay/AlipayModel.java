/*
 * Prepares an Alipay app-payment order string for a self-drive order. The constructor immediately
 * asks the server for pay settings; the asynchronous reply fills payBean, and isReady reports
 * whether it has arrived with a notify URL. Callers then take buildParams for the request fields,
 * joinParams for the URL-encoded query string and buildSign for the signed "sign=" part over the
 * same map, and join the last two with "&".
 */
package com.obvoto.careasy.personaltravel.order.dialog.pay;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.DateUtils;
import com.obvoto.careasy.baselib.library.utils.NetworkUtil2;
import com.obvoto.careasy.baselib.siwuperson.onlinecarplatform.pay.RsaSignUtil;
import com.obvoto.careasy.personaltravel.order.bean.SelfOrderBean;
import com.obvoto.careasy.personaltravel.order.bean.SelfPayOrderBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayModel {
    private Context context;
    private String orderId;
    private SelfOrderBean order;
    /**
     * Stays null until a successful server reply parses; buildParams and buildSign return empty
     * results while it is null.
     */
    private SelfPayOrderBean<SelfOrderBean> payBean;

    public AlipayModel(Context context, SelfOrderBean order) {
        this.context = context;
        this.order = order;
        // With a null order, orderId stays null and requestPayInfo returns without any request.
        if (order != null) {
            orderId = order.getOrderId();
        }
        requestPayInfo();
    }

    private void requestPayInfo() {
        if (order == null) {
            return;
        }
        // Without a network only a toast is shown; nothing retries, so payBean stays null and
        // isReady stays false.
        if (NetworkUtil2.isNetworkAvailable(context)) {
            Map<String, String> params = new HashMap<>();
            params.put("orderId", orderId);
            HttpRequestTask2 task = new HttpRequestTask2(context, null);
            task.setRequestMode(0);
            task.setRequestCallback(new HttpRequestTask2.RequestCallback() {
                @Override
                public void onResponse(Map<String, Object> response, Map<String, String> headersList) {
                    try {
                        String result = (String) response.get("result");
                        String message = (String) response.get("message");
                        // A non-success reply is dropped without feedback, leaving payBean null.
                        if ("success".equals(result)) {
                            String model = response.get("model").toString();
                            TypeToken<SelfPayOrderBean> typeToken = new TypeToken<SelfPayOrderBean>() {
                            };
                            payBean = JsonUtils.fromJson(model, typeToken);
                            if (payBean != null) {
                                // Attaches the local order so that buildBizContent takes the fee
                                // and order id from it rather than from the reply.
                                payBean.setData(order);
                            }
                        }
                    } catch (Exception e) {
                        // A parse failure is only logged; the model then stays not ready.
                        e.printStackTrace();

                    }
                }
            });
            task.execute(ApiUrls.selfDriverAliPayUrl, params);
        } else {
            CommonUtils.showToast(context, context.getString(R.string.netexception));
        }
    }

    public boolean isReady() {
        // PayManager checks this before building parameters; a reply without a notify URL counts
        // as not ready.
        return payBean != null && !JsonUtils.isEmpty(payBean.getNotifyUr());
    }

    public Map<String, String> buildParams(Context context) {
        Map<String, String> params = new HashMap<>();
        if (payBean == null) {
            return params;
        }
        // A non-empty notify URL selects RSA2, otherwise RSA; because isReady already requires
        // that URL, the ready path always uses RSA2, and buildSign makes the same choice so the
        // declared type matches the key used.
        boolean rsa2 = !JsonUtils.isEmpty(payBean.getNotifyUr()); // rsa2加密
        params.put("app_id", payBean.getAppId());
        params.put("charset", "utf-8");
        params.put("method", "alipay.trade.app.pay");
        params.put("sign_type", rsa2 ? "RSA2" : "RSA");
        // Each call stamps the current local time, so the parameters must be built right before
        // signing and paying.
        params.put("timestamp", DateUtils.formatDate("yyyy-MM-dd HH:mm:ss", new Date()));
        params.put("version", "1.0");
        // Returns null if the JSON object could not be built.
        String biz_content = buildBizContent(context, payBean.getData());
        params.put("biz_content", biz_content);
        params.put("notify_url", payBean.getNotifyUr());
        return params;
    }

    /**
     * 构建业务参数 biz_content
     */
    private String buildBizContent(Context context, SelfOrderBean order) {
        // The amount and merchant order number come from the order attached in requestPayInfo, and
        // the title and description both use the same string resource.
        try {
            JSONObject object = new JSONObject();
            object.put("timeout_express", "15m"); // 订单有效时间(m-分钟)
            object.put("product_code", "QUICK_MSECURITY_PAY"); // 销售产品码，商家和支付宝签约的产品码 必填
            object.put("total_amount", order.getOrderFee()); // 总价
            object.put("subject", context.getString(R.string.personfee)); // 订单标题
            object.put("body", context.getString(R.string.personfee)); // 订单描述
            object.put("out_trade_no", order.getOrderId()); // 商户订单号
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 拼接key=value
     */
    public static String joinParams(Map<String, String> params) {
        // Keeps the map's own iteration order and URL-encodes each value, e.g. {charset=utf-8,
        // version=1.0} becomes "charset=utf-8&version=1.0", and a space in a value becomes "+".
        // The map needs at least one entry, since an empty map makes keys.get(-1) throw.
        List<String> keys = new ArrayList<>(params.keySet());
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            builder.append(appendParam(key, params.get(key), true));
            builder.append("&");
        }
        // The last pair is appended on its own so the string has no trailing "&".
        String lastKey = keys.get(keys.size() - 1);
        builder.append(appendParam(lastKey, params.get(lastKey), true));
        return builder.toString();
    }

    /**
     * Builds one "key=value" pair, URL-encoding the value only when encode is true.
     */
    private static String appendParam(String key, String value, boolean encode) {
        StringBuilder sb = new StringBuilder();
        sb.append(key).append("=");
        if (encode) {
            try {
                // UTF-8 is always supported on Java, so the raw-value fallback in the catch is not
                // expected to run.
                sb.append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                sb.append(value);
            }
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Signs the same parameters that joinParams serialises, but over sorted keys and raw values,
     * and returns the URL-encoded signature as "sign=...".
     */
    public String buildSign(Map<String, String> params) {
        String result = "";
        if (payBean == null) {
            return result;
        }
        // 私钥
        String privateKey = JsonUtils.isEmpty(payBean.getMerchantPrivateKey()) ? "" : payBean.getMerchantPrivateKey();
        boolean rsa2 = !JsonUtils.isEmpty(payBean.getNotifyUr()); // rsa2加密
        // 对参数进行排序
        List<String> keys = new ArrayList<>(params.keySet());
        // Sorts keys lexicographically, so the fields from buildParams are signed in the order
        // app_id, biz_content, charset, method, notify_url, sign_type, timestamp, version,
        // whatever order the HashMap holds them in.
        Collections.sort(keys);
        // 对排序的参数拼装签名字符串
        StringBuilder builder1 = new StringBuilder();
        for (int i = 0; i < keys.size() - 1; i++) {
            String key = keys.get(i);
            // Values stay unencoded here; only the query string from joinParams is encoded.
            builder1.append(appendParam(key, params.get(key), false));
            builder1.append("&");
        }
        String lastKey = keys.get(keys.size() - 1);
        builder1.append(appendParam(lastKey, params.get(lastKey), false));
        String signStr = builder1.toString();
        // The rsa2 flag picks RSA2 or RSA signing over the joined string.
        String data = RsaSignUtil.signWithRsa(signStr, privateKey, rsa2);
        try {
            // If encoding failed, result stays empty and the method still returns "sign=".
            result = URLEncoder.encode(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "sign=" + result;
    }
}
