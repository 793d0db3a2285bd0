/*
 * Shows the user's current signature image next to a drawing pad, and turns a new drawing into an
 * uploaded PNG. onCreate chooses the image source: with initNet it asks the server by auth id,
 * otherwise it uses the passed signUrl. The clear button resets the pad. Save writes the pad's
 * bitmap to a file in the cache directory, uploads that file, and when the upload returns a
 * non-empty path it posts the event and finishes. SignaturePad keeps all strokes in one Path,
 * together with an empty flag that save checks before anything else.
 */
package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mysetting.bean.GetSignUrlFinishEvent;
import com.obvoto.careasy.baselib.config.ApiUrls;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.network.HttpRequestTask2;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The hand signature: shows the signature on record (extra signUrl, or with initNet true the one
 * the server keeps for the user) and lets the user sign anew on a pad. Saving uploads the
 * drawing as an image and posts GetSignUrlFinishEvent with its address, marked as signed, for the
 * screen that opened this one to submit.
 */
public class MySignatureActivity extends BaseActivity implements View.OnClickListener {

    private SignaturePad pad;
    private ImageView currentView;
    private String authId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_my_signature_activity);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.my_signature));
        // Read once here and used by both the signature lookup and the upload.
        authId = CommonUtils.getSharedPreferences(this, "user_info_car").getString("auth_id", "");
        currentView = (ImageView) findViewById(R.id.iv_current_signature);
        // The pad is built in code and fills its frame, so its bitmap size is the frame's size.
        pad = new SignaturePad(this);
        ((FrameLayout) findViewById(R.id.fl_signature_pad)).addView(pad,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        findViewById(R.id.btn_signature_clear).setOnClickListener(this);
        findViewById(R.id.btn_signature_save).setOnClickListener(this);
        // Without the extra the flag is false, so the passed signUrl is shown instead.
        if (getIntent().getBooleanExtra("initNet", false)) {
            loadSignature();
        } else {
            showSignature(getIntent().getStringExtra("signUrl"));
        }
    }

    private void showSignature(String url) {
        // A null or empty address hides the image view instead of loading nothing into it.
        if (TextUtils.isEmpty(url)) {
            currentView.setVisibility(View.GONE);
        } else {
            currentView.setVisibility(View.VISIBLE);
            Glide.with(this).load(url).into(currentView);
        }
    }

    /** The signature the server keeps for the user (model.signPicUrl). */
    private void loadSignature() {
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> json, Map<String, String> headers) {
                // The model is turned back into a map from its string form. If the result is not
                // "success" or there is no model, nothing changes and the image view keeps its
                // layout state.
                if ("success".equals(json.get("result")) && json.get("model") != null) {
                    Object url = JsonUtils.toMap(json.get("model").toString()).get("signPicUrl");
                    // A missing signPicUrl hides the current-signature view.
                    showSignature(url == null ? null : url.toString());
                }
            }
        });
        task.execute(ApiUrls.handSignByAuthIdUrl, params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_signature_clear) {
            pad.clear();
        } else if (v.getId() == R.id.btn_signature_save) {
            save();
        }
    }

    private void save() {
        // The flag is cleared by the first move or up event, so even a single tap counts as a
        // signature.
        if (pad.isEmpty()) {
            showToast(getString(R.string.please_sign_first));
            return;
        }
        // The timestamp gives each save its own file name, so one save never overwrites another.
        File file = new File(getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            pad.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            showToast(getString(R.string.signature_save_failed));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("authId", authId);
        // The image is passed as the local file's absolute path.
        params.put("image", file.getAbsolutePath());
        HttpRequestTask2 task = new HttpRequestTask2(this, null);
        task.setRequestType(0);
        task.setCallback(new HttpRequestTask2.RequestCallback() {
            @Override
            public void onResult(Map<String, Object> json, Map<String, String> headers) {
                Object path = null;
                if ("success".equals(json.get("result")) && json.get("model") != null) {
                    path = JsonUtils.toMap(json.get("model").toString()).get("path");
                }
                // A failed result, a missing model or an empty path all count as failure. The
                // toast shows the server's message, or the generic failure text if there is none.
                if (path == null || TextUtils.isEmpty(path.toString())) {
                    Object message = json.get("message");
                    showToast(message == null ? getString(R.string.signature_save_failed) : message.toString());
                    return;
                }
                // The event carries the uploaded path and true, then this screen closes.
                EventBus.getDefault().post(new GetSignUrlFinishEvent(path.toString(), true));
                finish();
            }
        });
        task.execute(ApiUrls.uploadImageUrl, params);
    }

    /** The pad the user signs on: black strokes on white, drawn with a finger. */
    static class SignaturePad extends View {

        /**
         * One Path holds every stroke until clear resets it.
         */
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * Tells save whether anything has been drawn since creation or the last clear.
         */
        private boolean empty = true;

        SignaturePad(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
            // Converts 4 dp to pixels; at density 3 the stroke is 12 px wide.
            paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Only down, move and up draw. Any other action, such as cancel, returns false and
            // changes nothing.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // moveTo starts a new stroke without joining it to the previous one, so
                    // separate strokes share the same Path.
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // The up event adds its final point too, so the stroke reaches where the
                    // finger lifted.
                    path.lineTo(event.getX(), event.getY());
                    empty = false;
                    break;
                default:
                    return false;
            }
            invalidate();
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The white background is drawn before onDraw runs, so strokes appear over it.
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        boolean isEmpty() {
            return empty;
        }

        void clear() {
            // Clears every stroke at once; there is no undo of a single stroke.
            path.reset();
            empty = true;
            invalidate();
        }

        Bitmap toBitmap() {
            // createBitmap throws for a zero width or height, so a pad that has not been laid out
            // yet still gets a 1×1 bitmap.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
            // draw, not onDraw, also paints the background, so the PNG is black on white rather
            // than on transparent.
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
