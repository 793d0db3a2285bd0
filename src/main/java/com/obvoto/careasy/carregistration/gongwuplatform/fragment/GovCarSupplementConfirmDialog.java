/*
 * Shows a read-only summary of a vehicle supplement order that arrives as a JSON string, and posts
 * that order to the server when the user confirms. newInstance stores the JSON in the arguments,
 * onCreate parses it with Gson into dataBean, onCreateView inflates and binds the views, and
 * onViewCreated fills them from dataBean, so the parse must happen before the views are filled.
 * The confirm button sends the scalar fields as form parameters and the list fields re-serialised
 * as JSON strings. onRequestComplete toasts the server message and, only when the result is
 * "success", reports true to the host activity and dismisses the dialog. The host activity must
 * implement SupplementResultListener, and onStart sizes the window to 80% of the screen width by
 * 75% of its height.
 */
package com.obvoto.careasy.carregistration.gongwuplatform.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.R;
import com.obvoto.careasy.carregistration.servicecenter.adapter.AddressListAdapter;
import com.obvoto.careasy.carregistration.servicecenter.adapter.ConfirmTripListAdapter;
import com.obvoto.careasy.carregistration.servicecenter.adapter.ImageItemAdapter;
import com.obvoto.careasy.carregistration.servicecenter.bean.CarSupplementDataBean;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirmation dialog that handles its own button clicks and receives the HTTP response of its own
 * submit request.
 */
public class GovCarSupplementConfirmDialog extends DialogFragment implements View.OnClickListener, HttpRequestTask2.RequestCallback {

    private Context context;
    RecyclerView addressRecycler;
    RecyclerView picRecycler;
    RecyclerView routeRecycler;
    Button cancelButton;
    Button confirmButton;
    NestedScrollView infoLayout;

    TextView personText;

    TextView numText;

    TextView tripText;

    TextView carTypeText;

    TextView carRangeText;

    TextView carReasonText;

    Group carReasonGroup;

    TextView carRemarkText;
    TextView carRemarkLabel;

    /**
     * dataBean is the parsed form of dataJson; it stays null when the fragment has no arguments,
     * and fillData then leaves every view unfilled.
     */
    private String dataJson;
    private CarSupplementDataBean dataBean;
    private AddressListAdapter addressAdapter;
    /**
     * Set in onAttach and cleared in onDetach, so a response that arrives after detach finds it
     * null and only toasts.
     */
    private SupplementResultListener listener;
    private ImageItemAdapter imageAdapter;
    private ConfirmTripListAdapter tripAdapter;

    /**
     * Generic result callback; this dialog only ever passes Boolean true through it.
     */
    public interface SupplementResultListener<T> {
        void onDialogResult(T t);
    }

    /**
     * The order travels as a JSON string in the arguments, so it is still there when the system
     * recreates the fragment, and onCreate parses it again each time.
     */
    public static GovCarSupplementConfirmDialog newInstance(String data) {

        GovCarSupplementConfirmDialog fragment = new GovCarSupplementConfirmDialog();

        Bundle args = new Bundle();

        args.putString("data", data);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;

        // Attaching to any context that does not implement the listener fails immediately with a
        // RuntimeException instead of failing later at submit time.
        if (context instanceof SupplementResultListener) {
            listener = (SupplementResultListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // getDialog can be null, for example when the fragment is shown as an ordinary embedded
        // fragment, so the sizing is skipped then.
        if (dialog != null) {

            DisplayMetrics metrics = new DisplayMetrics();

            //为获取屏幕宽、高
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            // Worked example: on a 1080 by 1920 pixel screen the window becomes 864 by 1440
            // pixels; the float results are truncated by the int cast.
            Window window = dialog.getWindow();

            //宽度设置成屏幕 0.8
            int dialogWidth = (int) (metrics.widthPixels * 0.8F);

            //高度设置成屏幕0.75
            int dialogHeight = (int) (metrics.heightPixels * 0.75F);

            //设置dialog宽、高
            window.setLayout(dialogWidth, dialogHeight);

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            dataJson = getArguments().getString("data");

            // A null or empty string yields a null dataBean rather than an exception, which is why
            // fillData checks for null.
            dataBean = JsonUtils.getGson().fromJson(dataJson, CarSupplementDataBean.class);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Window features must be requested before the dialog gets its content, and onCreateView
        // runs before that happens, so this call has to stay here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        //背景透明
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // The transparent background lets the layout's own background and corners show, and the
        // fade style animates showing and dismissing.
        getDialog().getWindow().setWindowAnimations(R.style.AnimationFade);

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.carregistration_car_easy_car_supplement_confirm_gov_dialog, container, false);

        // bindViews also registers the cancel and confirm click listeners.
        bindViews(view);

        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        fillData();
        // Scrolls back to the top after filling, so the summary always opens at its first field.
        infoLayout.smoothScrollTo(0, 0);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }


    /**
     * Copies dataBean into the views; it is called once from onViewCreated, after bindViews has
     * found every view.
     */
    private void fillData() {
        if (dataBean == null) {
            return;
        }

        personText.setText(dataBean.getUseCarPersonStr());

        numText.setText(dataBean.getNum());

        // Only the exact string "YES" selects R.string.wangfang; any other value, including null,
        // selects R.string.dancheng.
        tripText.setText("YES".equals(dataBean.getComeBack()) ? R.string.wangfang : R.string.dancheng);

        carTypeText.setText(dataBean.getTypeName());

        carRangeText.setText(dataBean.getScopeName());

        // A null or empty reason hides the whole constraint group, label and text together.
        if (TextUtils.isEmpty(dataBean.getReason())) {
            carReasonGroup.setVisibility(View.GONE);
        } else {
            carReasonGroup.setVisibility(View.VISIBLE);
            carReasonText.setText(dataBean.getReason());
        }

        addressAdapter = new AddressListAdapter(dataBean.getAddressListJson());

        addressRecycler.setAdapter(addressAdapter);


        // Four cases on the note and the attachment list; the remark label appears whenever either
        // one is present. For example, an empty note with two attachments shows the label and the
        // image grid but hides the note text.
        if (TextUtils.isEmpty(dataBean.getNote()) && dataBean.getAttachmentJson().isEmpty()) {
            carRemarkText.setVisibility(View.GONE);
            picRecycler.setVisibility(View.GONE);
            carRemarkLabel.setVisibility(View.GONE);
        } else if (TextUtils.isEmpty(dataBean.getNote()) && !dataBean.getAttachmentJson().isEmpty()) {
            carRemarkText.setVisibility(View.GONE);
            picRecycler.setVisibility(View.VISIBLE);
            carRemarkLabel.setVisibility(View.VISIBLE);
            imageAdapter = new ImageItemAdapter(context, dataBean.getAttachmentJson());
            picRecycler.setAdapter(imageAdapter);
        } else if (!TextUtils.isEmpty(dataBean.getNote()) && dataBean.getAttachmentJson().isEmpty()) {
            carRemarkText.setVisibility(View.VISIBLE);
            picRecycler.setVisibility(View.GONE);
            carRemarkLabel.setVisibility(View.VISIBLE);
            carRemarkText.setText(dataBean.getNote());
        } else {

            carRemarkText.setVisibility(View.VISIBLE);
            picRecycler.setVisibility(View.VISIBLE);
            carRemarkLabel.setVisibility(View.VISIBLE);
            carRemarkText.setText(dataBean.getNote());
            imageAdapter = new ImageItemAdapter(context, dataBean.getAttachmentJson());

            picRecycler.setAdapter(imageAdapter);

        }

        // The trip adapter takes the list before the context, the reverse of ImageItemAdapter's
        // argument order.
        tripAdapter = new ConfirmTripListAdapter(dataBean.getOrderCarJson(), context);

        // Adds a 1 dp bottom gap under every trip row; it is added once per created view because
        // fillData runs once per onViewCreated.
        routeRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = DensityUtils.dpToPx(context, 1.0F);
            }
        });

        routeRecycler.setAdapter(tripAdapter);

    }

    /**
     * Builds the form map from dataBean: the scalar fields go in as they are, and the four lists
     * are serialised with Gson so that the server receives each list as one JSON string. The
     * response arrives in onRequestComplete through this dialog as the callback.
     */
    private void submitSupplement() {
        HttpRequestTask2 task = new HttpRequestTask2(getContext(), null);
        Map<String, String> params = new HashMap<>();
        params.put("scope", dataBean.getScope());
        params.put("num", dataBean.getNum());
        params.put("note", dataBean.getNote());
        params.put("reason", dataBean.getReason());
        params.put("type", dataBean.getType());
        params.put("comeBack", dataBean.getComeBack());

        String orderCarJson = JsonUtils.getGson().toJson(dataBean.getOrderCarJson());
        String attachmentJson = JsonUtils.getGson().toJson(dataBean.getAttachmentJson());
        String orderUserListJson = JsonUtils.getGson().toJson(dataBean.getOrderUserListJson());
        String addressListJson = JsonUtils.getGson().toJson(dataBean.getAddressListJson());

        params.put("orderCarJson", orderCarJson);
        params.put("attachmentJson", attachmentJson);
        params.put("orderUserListJson", orderUserListJson);
        params.put("addressListJson", addressListJson);


        task.setMode(0);

        task.setCallback(this);

        // The request goes to ApiUrls.addFillOrderLegacyUrl and completes asynchronously; the
        // dialog stays open until the response arrives.
        task.execute(ApiUrls.addFillOrderLegacyUrl, params);
    }

    @Override
    public void onRequestComplete(Map<String, Object> event, Map<String, String> header) {

        try {
            // The response map must hold a String "result"; a missing key or a value of another
            // type throws here and ends in the catch block.
            String result = (String) event.get("result");
            // Any result other than "success" shows the server message and returns, which leaves
            // the dialog open so that the user can confirm again or cancel.
            if (!result.equals("success")) {
                showMessage(event.get("message").toString());

                return;
            }

            showMessage(event.get("message").toString());


            // On success the host is told first, and only then is the dialog dismissed.
            if (listener != null) {

                listener.onDialogResult(true);

            }

            dismiss();

        } catch (Exception e) {

            // Casting failures, a missing "message" key and a null result all reach this block,
            // which shows the generic system error text.
            e.printStackTrace();

            showMessage(context.getString(R.string.system_error));

        }

    }

    public void showMessage(String message) {
        // Uses the context saved in onAttach rather than getContext.
        ToastHelper.getInstance().showToast(context, message);
    }

    /**
     * Looks up every view by id and keeps it in a field; fillData and onViewCreated rely on these
     * fields being set first.
     */
    private void bindViews(View view) {

        personText = (TextView) view.findViewById(R.id.person_tv);

        numText = (TextView) view.findViewById(R.id.num_tv);

        addressRecycler = (RecyclerView) view.findViewById(R.id.address_recycler);

        tripText = (TextView) view.findViewById(R.id.trip_tv);

        carTypeText = (TextView) view.findViewById(R.id.car_type_tv);

        carRangeText = (TextView) view.findViewById(R.id.car_range_tv);

        carReasonText = (TextView) view.findViewById(R.id.car_reason_tv);

        carReasonGroup = (Group) view.findViewById(R.id.car_reason_gp);

        carRemarkLabel = (TextView) view.findViewById(R.id.car_remark);

        carRemarkText = (TextView) view.findViewById(R.id.car_remark_tv);

        picRecycler = (RecyclerView) view.findViewById(R.id.pic_grid_view);

        routeRecycler = (RecyclerView) view.findViewById(R.id.route_recycler);

        cancelButton = (Button) view.findViewById(R.id.cancle_btn);

        confirmButton = (Button) view.findViewById(R.id.confirm_btn);

        infoLayout = (NestedScrollView) view.findViewById(R.id.info_layout);

        cancelButton.setOnClickListener(this);

        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id because this one listener serves both buttons.
        int id = v.getId();

        if (id == R.id.cancle_btn) {

            dismiss();

        } else if (id == R.id.confirm_btn) {

            submitSupplement();

        }

    }

}
