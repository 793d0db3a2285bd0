/*
 * Dialog that collects an approve or reject decision plus an opinion text and passes both to an
 * OnAuditListener. The caller sets the type with setAuditType and the listener with
 * setAuditListener before showing it. show() picks the hint for that type, clears the text and
 * sizes the window. A TextWatcher keeps auditContent equal to the trimmed input, and the confirm
 * button checks it against the type before calling the listener.
 */
package com.obvoto.careasy.officialreceptions.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.utils.ToastHelper;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText;
import com.obvoto.careasy.officialreceptions.R;

public class AuditDialog extends Dialog {

    private TextView titleView;
    private Button auditType;
    private Button sureButton;
    private ContainsEmojiEditText contentEditText;
    private Context context;
    /**
     * Mirrors the trimmed text of the input field and starts empty.
     */
    private String auditContent = "";
    /**
     * Only "0" and "1" have an effect. With any other value show() sets no hint and the confirm
     * button does nothing.
     */
    private String auditType2 = "";

    private OnAuditListener auditListener;

    public AuditDialog(Context context) {
        super(context, R.style.officialreceptions_Dialog);
        this.context = context;
    }

    public void setAuditType(String auditType) {
        this.auditType2 = auditType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_dialog_audit);

        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        // Despite its name, the auditType field holds the cancel button.
        auditType = (Button) findViewById(R.id.tv_cancel);
        sureButton = (Button) findViewById(R.id.tv_sure);
        contentEditText = (ContainsEmojiEditText) findViewById(R.id.ed_content);

        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming means input made only of whitespace counts as empty.
                auditContent = editable.toString().trim();
            }
        });

        auditType.setOnClickListener(v -> onCancelClicked(v));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type "0" requires an opinion, and an empty one only produces a toast.
                if (auditType2.equals("0")) {
                    if (auditContent.equals("")) {
                        showToast(context.getResources().getString(R.string.officialreceptions_etittext_hint));
                    } else {
                        // The listener must be set before confirm is tapped, and the dialog does
                        // not dismiss itself here.
                        auditListener.onAudit(auditType2, auditContent);
                    }
                } else if (auditType2.equals("1")){
                    // Type "1" forwards the content even when it is empty.
                    auditListener.onAudit(auditType2, auditContent);
                }
            }
        });
    }

    private void onCancelClicked(View v) {
        dismiss();
    }

    public void showToast(String tip) {
        ToastHelper.getInstance().showToast(context, tip);
    }

    public void setAuditListener(OnAuditListener auditListener) {
        this.auditListener = auditListener;
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the views used below exist only after
        // this call.
        super.show();

        if (auditType2.equals("0")) {
            contentEditText.setHint("当前您选择了不同意，请输入不同意意见(必填项)");
        } else if (auditType2.equals("1")){
            contentEditText.setHint("当前您选择了同意");
        }

        // Clearing the field fires the watcher, which resets auditContent so text from an earlier
        // showing is not resubmitted.
        contentEditText.setText("");

        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // The width is four fifths of the screen with integer division, for example 1080 - 1080/5
        // = 864 pixels.
        params.width = (wm.getDefaultDisplay().getWidth() - wm.getDefaultDisplay().getWidth() / 5);
        this.getWindow().setAttributes(params);
    }

    public interface OnAuditListener {

        void onAudit(String auditType, String auditContent);
    }
}
