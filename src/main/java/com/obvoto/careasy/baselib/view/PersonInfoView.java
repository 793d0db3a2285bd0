/*
 * Builds a vertical list of contact rows, one per PersonInfoBean, and replaces any rows already
 * shown on each call. Text size and colour come from XML attributes read once in the constructor
 * and are applied to every row's DrawableTextView. A row is inflated from either a right-aligned
 * or a default layout, depending on gravityRight at the moment the list is set. Tapping a row's
 * right drawable dials the person's phone, either directly through CommonUtils or, for
 * "ONLINE_CAR_SERVICE" orders, through VirtualPhoneDialer with an order id.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.CarEasyApplication;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.bean.PersonInfoBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.threeorfoursteps.bean.DriverTaskBean;
import com.obvoto.careasy.baselib.gongwu.rentplatform.drivertask.twosteps.order.VirtualPhoneDialer;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;

import java.util.List;

public class PersonInfoView extends LinearLayout {

    private Context context;
    /**
     * Read only while rows are inflated, so call setGravityRight before a setter; rows already
     * shown keep their old layout until the next setter call.
     */
    private boolean gravityRight = false;

    /**
     * Held in pixels, which is why rows apply it with COMPLEX_UNIT_PX rather than the default sp
     * unit, which would scale it a second time.
     */
    private float textSize;
    private int textColor;

    public PersonInfoView(Context context) {
        this(context,null);
    }

    public PersonInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(VERTICAL);
        initAttributes(context, attrs);
    }

    /**
     * defStyleAttr is not forwarded, so this behaves exactly like the two-argument constructor.
     */
    public PersonInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs){
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PersonInfoView);
        // The default is 14sp converted to pixels, and getDimension also returns XML values
        // already converted to pixels.
        textSize = typedArray.getDimension(R.styleable.PersonInfoView_PersonInfoViewTextSize, spToPx(14));
        textColor = typedArray.getColor(R.styleable.PersonInfoView_PersonInfoViewTextColor, Color.parseColor("#333333"));
        typedArray.recycle();
    }

    protected int spToPx(float spVal)
    {
        // Adding 0.5 before the int cast rounds to the nearest pixel, e.g. 14sp at scaledDensity
        // 2.75 gives 38.5 + 0.5 = 39.0, so 39px.
        return (int) (spVal * context.getResources().getDisplayMetrics().scaledDensity+0.5f);
    }

    public void setGravityRight(boolean gravityRight) {
        this.gravityRight = gravityRight;
    }

    /**
     * A null list leaves the view empty. Labels depend on which of post and company are non-empty,
     * and isExist or fromFujian force the post to be shown whatever systemVersion holds.
     */
    public void setPersonInfos(List<PersonInfoBean> personInfoBeans, boolean isExist, boolean fromFujian) {
        removeAllViews();
        if (null != personInfoBeans) {
            for (final PersonInfoBean personInfo : personInfoBeans) {
                View itemView;
                if (gravityRight) {
                    itemView = LayoutInflater.from(context).inflate(R.layout.person_info_view_right, null);
                } else {
                    itemView = LayoutInflater.from(context).inflate(R.layout.person_info_view, null);
                }
                DrawableTextView textView = (DrawableTextView) itemView.findViewById(R.id.textView);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                textView.setTextColor(textColor);
                String post = "";
                String officeName = "";
                // Each value is tested after null is mapped to empty, then trimmed; a missing
                // value stays "".
                if (!JsonUtils.isEmpty(StringDisplayUtil.nullToEmpty(personInfo.getPost()))) {
                    post=personInfo.getPost().trim();
                }
                if (!JsonUtils.isEmpty(StringDisplayUtil.nullToEmpty(personInfo.getCompany()))) {
                    officeName=personInfo.getCompany().trim();
                }

                String name = "";
                if (!JsonUtils.isEmpty(StringDisplayUtil.nullToEmpty(personInfo.getName()))) {
                    name=personInfo.getName().trim();
                }
                // With both post and company empty only the name is shown; with one empty, the two
                // are concatenated inside the bracket strings, e.g. name "A", post "", company "C"
                // gives "A" + leftbracket + "C" + rightbracket.
                if (JsonUtils.isEmpty(post) && JsonUtils.isEmpty(officeName))
                    textView.setText(name);
                else if (JsonUtils.isEmpty(post) || JsonUtils.isEmpty(officeName)) {
                    if (isExist) {
                        textView.setText(name + context.getString(R.string.leftbracket) + post + officeName + context.getString(R.string.rightbracket));
                    } else if (fromFujian) {
                        textView.setText(name + context.getString(R.string.leftbracket) + post + officeName + context.getString(R.string.rightbracket));
                    } else {
                        // Only when neither flag is set and systemVersion is exactly "NO" is the
                        // post left out of the bracket, so just the company shows.
                        if (!JsonUtils.isEmpty(CarEasyApplication.systemVersion) && TextUtils.equals("NO", CarEasyApplication.systemVersion)) {
                            textView.setText(name + context.getString(R.string.leftbracket) + officeName + context.getString(R.string.rightbracket));
                        }else {
                            textView.setText(name + context.getString(R.string.leftbracket) + post + officeName + context.getString(R.string.rightbracket));
                        }
                    }
                }else {
                    // With both post and company present, they are joined by the comma resource,
                    // unless the "NO" case below drops the post.
                    if (isExist) {
                        textView.setText(name + context.getString(R.string.leftbracket) + post + context.getString(R.string.comma) + officeName + context.getString(R.string.rightbracket));
                    } else if (fromFujian) {
                        textView.setText(name + context.getString(R.string.leftbracket) + post + context.getString(R.string.comma) + officeName + context.getString(R.string.rightbracket));
                    } else {
                        if (!JsonUtils.isEmpty(CarEasyApplication.systemVersion) && TextUtils.equals("NO", CarEasyApplication.systemVersion)) {
                            textView.setText(name + context.getString(R.string.leftbracket) + officeName + context.getString(R.string.rightbracket));
                        }else {
                            textView.setText(name + context.getString(R.string.leftbracket) + post + context.getString(R.string.comma) + officeName + context.getString(R.string.rightbracket));
                        }
                    }
                }
                // The phone is read from the captured bean when the drawable is tapped, not when
                // the row is built.
                textView.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                    @Override
                    public void onDrawableClicked(View view) {
                        CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(personInfo.getPhone()), context);
                    }
                });
                addView(itemView);
            }
        }
    }

    /**
     * Builds labels by the same rules as setPersonInfos, but with TextUtils.isEmpty for the field
     * checks, and routes taps by productType and orderId.
     */
    public void setPersonInfosWithAction(List<PersonInfoBean> personInfoBeans, boolean isExist, boolean fromFujian, final String productType, final String orderId) {
        removeAllViews();
        if (null != personInfoBeans) {
            for (final PersonInfoBean personInfo : personInfoBeans) {
                View itemView;
                if (gravityRight) {
                    itemView = LayoutInflater.from(context).inflate(R.layout.person_info_view_right, null);
                } else {
                    itemView = LayoutInflater.from(context).inflate(R.layout.person_info_view, null);
                }
                DrawableTextView textView = (DrawableTextView) itemView.findViewById(R.id.textView);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
                textView.setTextColor(textColor);
                String post = "";
                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(personInfo.getPost()))) {
                    post = personInfo.getPost().trim();
                }
                String officeName = "";
                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(personInfo.getCompany()))) {
                    officeName = personInfo.getCompany().trim();
                }
                String name = "";
                if (!TextUtils.isEmpty(StringDisplayUtil.nullToEmpty(personInfo.getName()))) {
                    name = personInfo.getName().trim();
                }
                if (TextUtils.isEmpty(post) && TextUtils.isEmpty(officeName)) {
                    textView.setText(name);
                } else if (TextUtils.isEmpty(post) || TextUtils.isEmpty(officeName)) {
                    if (isExist) {
                        textView.setText(name + context.getString(R.string.leftbracket) + post + officeName + context.getString(R.string.rightbracket));
                    } else if (fromFujian) {
                        textView.setText(name + context.getString(R.string.leftbracket) + post + officeName + context.getString(R.string.rightbracket));
                    } else {
                        if (!JsonUtils.isEmpty(CarEasyApplication.systemVersion) && TextUtils.equals("NO", CarEasyApplication.systemVersion)) {
                            textView.setText(name + context.getString(R.string.leftbracket) + officeName + context.getString(R.string.rightbracket));
                        }else {
                            textView.setText(name + context.getString(R.string.leftbracket) + post + officeName + context.getString(R.string.rightbracket));
                        }
                    }
                }else {
                    if (isExist) {
                        textView.setText(name + context.getString(R.string.leftbracket) + post + context.getString(R.string.comma) + officeName + context.getString(R.string.rightbracket));
                    } else if (fromFujian) {
                        textView.setText(name + context.getString(R.string.leftbracket) + post + context.getString(R.string.comma) + officeName + context.getString(R.string.rightbracket));
                    } else {
                        if (!JsonUtils.isEmpty(CarEasyApplication.systemVersion) && TextUtils.equals("NO", CarEasyApplication.systemVersion)) {
                            textView.setText(name + context.getString(R.string.leftbracket) + officeName + context.getString(R.string.rightbracket));
                        }else {
                            textView.setText(name + context.getString(R.string.leftbracket) + post + context.getString(R.string.comma) + officeName + context.getString(R.string.rightbracket));
                        }
                    }
                }
                textView.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                    @Override
                    public void onDrawableClicked(View view) {
                        // The plain dialer is used only when both are empty. If either is set,
                        // "ONLINE_CAR_SERVICE" goes through VirtualPhoneDialer with orderId, even
                        // when orderId itself is empty.
                        if (JsonUtils.isEmpty(productType) && JsonUtils.isEmpty(orderId)) {
                            CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(personInfo.getPhone()), context);
                        } else {
                            if ("ONLINE_CAR_SERVICE".equals(productType)) {
                                VirtualPhoneDialer.callDriver(orderId, personInfo.getPhone(), context);
                            }else {
                                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(personInfo.getPhone()), context);
                            }

                        }
                    }
                });
                addView(itemView);
            }
        }
    }

    /**
     * Rows show only the name. orderBean is dereferenced only inside the click listener, so it
     * must be non-null by the time a drawable is tapped.
     */
    public void setDriverPersonInfos(List<PersonInfoBean> personInfoBeans, final DriverTaskBean.OrderBaseDTOBean orderBean) {
        removeAllViews();
        if (null != personInfoBeans) {
            for (final PersonInfoBean personInfo : personInfoBeans) {
                View itemView;
                if (gravityRight) {
                    itemView = LayoutInflater.from(context).inflate(R.layout.person_info_view_right, null);
                } else {
                    itemView = LayoutInflater.from(context).inflate(R.layout.person_info_view, null);
                }
                DrawableTextView textView = (DrawableTextView) itemView.findViewById(R.id.textView);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                textView.setTextColor(textColor);
                // An empty name or the literal text "null" is shown as a blank row label.
                textView.setText(TextUtils.isEmpty(personInfo.getName()) || "null".equals(personInfo.getName()) ? "" : personInfo.getName());
                textView.setRightDrawableClickListener(new DrawableTextView.DrawableClickListener() {
                    @Override
                    public void onDrawableClicked(View view) {
                        String productType = orderBean.getProductType();
                        if (JsonUtils.isEmpty(productType)) {
                            CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(personInfo.getPhone()), context);
                        } else {
                            if ("ONLINE_CAR_SERVICE".equals(productType)) {
                                // The virtual call uses the order's root order id, not its own id.
                                VirtualPhoneDialer.callDriver(orderBean.getRootOrderId(), personInfo.getPhone(), context);
                            }else {
                                CommonUtils.callPhone(StringDisplayUtil.nullToEmpty(personInfo.getPhone()), context);
                            }

                        }
                    }
                });
                addView(itemView);
            }
        }
    }
}
