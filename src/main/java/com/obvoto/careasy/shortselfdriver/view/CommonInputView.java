/*
 * A labelled form row that is built once from XML attributes and then runs in one of two modes:
 * with a viewType of 1 it shows an editable text field with an optional unit, otherwise a
 * read-only value line with an optional arrow. The constructor reads the styled attributes first,
 * then inflates and applies them in initViews, then wires listeners; that order matters because
 * initViews reads the fields the attributes fill and setListeners needs the inflated views.
 * Value-line taps and text edits go to one InputListener, and getThisViewValue reads from
 * whichever view the mode shows.
 */
package com.obvoto.careasy.shortselfdriver.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.DensityUtils;
import com.obvoto.careasy.shortselfdriver.R;

public class CommonInputView extends LinearLayout {

    private View rootView;

    /**
     * 1 selects input mode; any other value selects display mode, both in initViews and in
     * getThisViewValue.
     */
    private int viewType = 1;
    private boolean showRedStar = false;
    private boolean showArrowRight = true;

    private boolean showUnitRight = true;

    private boolean showLine = true;
    /**
     * Used only in display mode, where true adds 6dp of top and bottom padding to the value and
     * name text.
     */
    private boolean detailValue = false;

    /**
     * The constructor replaces these with getString results, which may be null. Every use is
     * guarded by JsonUtils.isEmpty, so when an attribute is absent the layout's own text
     * stays.
     */
    private String unitValue = "";
    private String keyName = "";
    private String hint = "";

    //input
    private LinearLayout inputLL;

    private TextView unitTv;
    private ImageView redIv;
    private TextView nameTv;
    private View lineView;
    private EditText inputEdt;

    //show
    private LinearLayout showLL;
    private TextView valueTv;

    private TextView arrowTv;

    /**
     * Stays null until setOnClickShowLL is called; clicks and edits before that are dropped by the
     * null checks.
     */
    private InputListener listener;


    public CommonInputView(Context context) {
        this(context, null);
    }

    public CommonInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before any view exists so initViews can apply them; a missing
        // boolean or integer attribute keeps the field's current default, which is passed to each
        // getter.
        TypedArray attr = context.obtainStyledAttributes(attrs, R.styleable.CommonInputViewStyle);
        try {
            //获取类型
            viewType = attr.getInteger(R.styleable.CommonInputViewStyle_ViewType, viewType);

            showRedStar = attr.getBoolean(R.styleable.CommonInputViewStyle_isShowRedStar, showRedStar);

            showArrowRight = attr.getBoolean(R.styleable.CommonInputViewStyle_isShowArrowRight, showArrowRight);

            showUnitRight = attr.getBoolean(R.styleable.CommonInputViewStyle_isShowUnitRight, showUnitRight);

            showLine = attr.getBoolean(R.styleable.CommonInputViewStyle_isShowLine, showLine);


            unitValue = attr.getString(R.styleable.CommonInputViewStyle_unitValue);
            keyName = attr.getString(R.styleable.CommonInputViewStyle_keyName);
            hint = attr.getString(R.styleable.CommonInputViewStyle_showHint);
            detailValue = attr.getBoolean(R.styleable.CommonInputViewStyle_isDetailValue,false);

        } catch (Exception e) {
            //nothing
        } finally {
            // Recycled in finally so the TypedArray is released even when a read throws; after a
            // swallowed exception, the fields not yet read keep their defaults.
            attr.recycle();
        }

        initViews(context);

        setListeners();
    }

    private void setListeners() {

        // Forwards taps on the display-mode value line, passing valueTv itself to the listener.
        valueTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null) listener.onViewClicked(valueTv);
            }
        });

        // Only afterTextChanged is used, so the listener gets the full text after every edit,
        // including programmatic setText calls; the other two callbacks are left empty.
        getmEdt().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String input_info = s.toString();

                if (listener != null) listener.onInputChanged(getmEdt(), input_info);
            }
        });

    }

    /**
     * Holds a single listener, replacing any earlier one; it receives both value-line clicks and
     * edit-field text changes.
     */
    public void setOnClickShowLL(InputListener listener){

        this.listener = listener;

    }

    private void initViews(Context context) {

        // Inflates with attachToRoot true, so the layout's views become children of this
        // LinearLayout and rootView refers to this view itself.
        rootView = LayoutInflater.from(context).inflate(R.layout.shortself_common_inputview, this, true);

        redIv = rootView.findViewById(R.id.mRedIv);
        nameTv = rootView.findViewById(R.id.mNameTv);

        inputLL = rootView.findViewById(R.id.mInputLL);
        inputEdt = rootView.findViewById(R.id.mEdt);
        unitTv = rootView.findViewById(R.id.unitTv);

        showLL = rootView.findViewById(R.id.mShowLL);
        valueTv = rootView.findViewById(R.id.mValueTv);
        arrowTv = rootView.findViewById(R.id.arrowTv);

        lineView = rootView.findViewById(R.id.mLineView);

        // Only one of the two sub-layouts is visible; the other is GONE so it takes no space.
        if (viewType == 1) {

            inputLL.setVisibility(VISIBLE);
            showLL.setVisibility(GONE);

            if (!JsonUtils.isEmpty(hint)){
                inputEdt.setHint(hint);
            }

            if (!JsonUtils.isEmpty(unitValue)){
                unitTv.setText(unitValue);

            }

            // The unit flag is applied in input mode only, just as the arrow flag below is applied
            // in display mode only.
            unitTv.setVisibility(showUnitRight?VISIBLE:GONE);


        } else {

            inputLL.setVisibility(GONE);
            showLL.setVisibility(VISIBLE);

            if (!JsonUtils.isEmpty(hint)) {
                valueTv.setHint(hint);

            }

            arrowTv.setVisibility(showArrowRight?VISIBLE:GONE);

            if (detailValue){
                // Both views get 6dp of top and bottom padding, converted to pixels for the screen
                // density.
                valueTv.setPadding(0, DensityUtils.dip2px(context,6f), 0, DensityUtils.dip2px(context,6f));
                nameTv.setPadding(0, DensityUtils.dip2px(context,6f), 0, DensityUtils.dip2px(context,6f));
            }

        }


        if (!JsonUtils.isEmpty(keyName)) {
            nameTv.setText(keyName);

        }

        // INVISIBLE keeps the star's space in the row, unlike the GONE used for the unit, arrow
        // and line.
        redIv.setVisibility(showRedStar?VISIBLE:INVISIBLE);
        lineView.setVisibility(showLine?VISIBLE:GONE);




    }

    public int getViewType() {
        return viewType;
    }

    public TextView getArrowTv() {
        return arrowTv;
    }

    /**
     * 获取显示值的TV
     */
    public TextView getmValueTv() {
        return valueTv;
    }

    /**
     * 获取单位的TV
     */
    public TextView getUnitTv() {
        return unitTv;
    }

    /**
     * 获取输入框的EDT
     */
    public EditText getmEdt() {
        return inputEdt;
    }

    /**
     * 获取名称textView
     */
    public TextView getmNameTv() {
        return nameTv;
    }

    /**
     * 获取分割线
     */
    public View getmLineView() {
        return lineView;
    }

    /**
     * 获取输入布局
     */
    public LinearLayout getmInputLL() {
        return inputLL;
    }

    /**
     * 获取显示布局
     */
    public LinearLayout getmShowLL() {
        return showLL;
    }

    /**
     * 获取必填*
     */
    public ImageView getRedIv() {
        return redIv;
    }

    /**
     * 根据视图类型返回当前值
     * return  String
     */
    public String getThisViewValue(){

        // Example: in input mode it returns the typed text, such as "12"; in display mode it
        // returns valueTv's text, which is empty when only the hint is showing.
        if (viewType==1){

            return getmEdt().getText().toString();
        }else {

            return getmValueTv().getText().toString();
        }

    }

    /********************************************
     * interface
     *********************************/
    public interface InputListener {

        /**
         * Called with the display-mode value view when it is tapped.
         */
        void onViewClicked(TextView valueTv);

        /**
         * Called after each change to the edit field, with its full current text.
         */
        void onInputChanged(EditText contentEdt, String input_info);

    }

}
