package com.obvoto.careasy.baselib.library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;

/**
 * 意向车辆所属公司视图辅助工具类，用于统一管理意向车辆所属公司相关视图的查找、展示和逻辑处理。
 *
 * 该类提供以下功能：
 * <ul>
 *   <li>通过 Activity 或 View 查找意向车辆所属公司相关的 UI 控件（TextView、ImageView、LinearLayout、Group）</li>
 *   <li>提供对意向车辆所属公司文本、箭头图标、删除图标、整个布局容器、Group 的访问</li>
 *   <li>判断当前是否已设置意向车辆所属公司</li>
 *   <li>设置意向车辆所属公司文本显示</li>
 *   <li>显示"请选择意向车辆所属公司"的提示</li>
 * </ul>
 *
 * 支持两种视图查找模式：
 * <ul>
 *   <li>Activity 模式：传入 Activity 实例，内部调用 findViewById 查找控件</li>
 *   <li>View 模式：传入父 View，内部调用 View.findViewById 查找控件</li>
 * </ul>
 *
 * <p><strong>注意：</strong>该类使用前需要调用 findViews、findArrowViews 或 findGroupViews 方法初始化控件引用。</p>
 *
 */
public class IntentionCompanyHelper {
    /** 意向车辆所属公司名称显示 TextView。 */
    private TextView tvIntentionCompany;

    /** 意向车辆所属公司整个布局容器。 */
    private LinearLayout llIntentionCompany;

    /** 意向车辆所属公司删除图标。 */
    private ImageView ivDelete;

    /** 意向车辆所属公司箭头图标。 */
    private ImageView ivArrow;

    /** 意向车辆所属公司相关视图的 ConstraintLayout 约束组。 */
    private Group group;

    /**
     * 通过 Activity 查找意向车辆所属公司相关的基础视图。
     *
     * 查找以下控件：
     * <ul>
     *   <li>tv_intention_company —— 意向车辆所属公司名称 TextView</li>
     *   <li>ll_intention_company —— 意向车辆所属公司整个布局容器</li>
     * </ul>
     *
     * @param activity 目标 Activity，用于执行 findViewById 查找
     */
    public void findViews(Activity activity) {
        // Only the TextView and the LinearLayout are set here; the icons and the group keep
        // whatever values they had before.
        tvIntentionCompany = activity.findViewById(R.id.tv_intention_company);
        llIntentionCompany = activity.findViewById(R.id.ll_intention_company);
    }

    /**
     * 通过 Activity 查找意向车辆所属公司相关的含图标的扩展视图。
     *
     * 查找以下控件：
     * <ul>
     *   <li>iv_delete —— 意向车辆所属公司删除图标</li>
     *   <li>iv_arrow —— 意向车辆所属公司箭头图标</li>
     *   <li>tv_intention_company —— 意向车辆所属公司名称 TextView</li>
     *   <li>ll_intention_company —— 意向车辆所属公司整个布局容器</li>
     * </ul>
     *
     * @param activity 目标 Activity，用于执行 findViewById 查找
     */
    public void findArrowViews(Activity activity) {
        // Sets all four views; the group keeps whatever value it had before.
        ivDelete = activity.findViewById(R.id.iv_delete);
        ivArrow = activity.findViewById(R.id.iv_arrow);
        tvIntentionCompany = activity.findViewById(R.id.tv_intention_company);
        llIntentionCompany = activity.findViewById(R.id.ll_intention_company);
    }

    /**
     * 通过 Activity 查找意向车辆所属公司相关的 Group 视图（使用 ConstraintLayout 约束组）。
     *
     * 查找以下控件：
     * <ul>
     *   <li>tv_intention_company —— 意向车辆所属公司名称 TextView</li>
     *   <li>ll_intention_company —— 意向车辆所属公司 Group 容器</li>
     * </ul>
     *
     * @param activity 目标 Activity，用于执行 findViewById 查找
     */
    public void findGroupViews(Activity activity) {
        tvIntentionCompany = activity.findViewById(R.id.tv_intention_company);
        // Casts the same ll_intention_company id to a Group, so this method only fits layouts
        // where that id is a Group. Used with the wrong layout, the cast fails at runtime.
        group = activity.findViewById(R.id.ll_intention_company);
    }

    /**
     * 通过父 View 查找意向车辆所属公司相关的基础视图。
     *
     * 查找以下控件：
     * <ul>
     *   <li>tv_intention_company —— 意向车辆所属公司名称 TextView</li>
     *   <li>ll_intention_company —— 意向车辆所属公司整个布局容器</li>
     * </ul>
     *
     * @param view 父 View，用于执行 findViewById 查找
     */
    public void findViews(View view) {
        // A view that is not found is stored as null, and the getters then return null.
        tvIntentionCompany = view.findViewById(R.id.tv_intention_company);
        llIntentionCompany = view.findViewById(R.id.ll_intention_company);
    }

    /**
     * 通过父 View 查找意向车辆所属公司相关的含图标的扩展视图。
     *
     * 查找以下控件：
     * <ul>
     *   <li>iv_delete —— 意向车辆所属公司删除图标</li>
     *   <li>iv_arrow —— 意向车辆所属公司箭头图标</li>
     *   <li>tv_intention_company —— 意向车辆所属公司名称 TextView</li>
     *   <li>ll_intention_company —— 意向车辆所属公司整个布局容器</li>
     * </ul>
     *
     * @param view 父 View，用于执行 findViewById 查找
     */
    public void findArrowViews(View view) {
        ivDelete = view.findViewById(R.id.iv_delete);
        ivArrow = view.findViewById(R.id.iv_arrow);
        tvIntentionCompany = view.findViewById(R.id.tv_intention_company);
        llIntentionCompany = view.findViewById(R.id.ll_intention_company);
    }

    /**
     * 返回意向车辆所属公司名称 TextView 控件。
     *
     * @return 意向车辆所属公司名称 TextView；未初始化时可能为 null
     */
    public TextView getTvIntentionCompany() {
        return tvIntentionCompany;
    }

    /**
     * 返回意向车辆所属公司箭头图标控件。
     *
     * @return 意向车辆所属公司箭头图标 ImageView；未调用 findArrowViews 时可能为 null
     */
    public ImageView getIvArrow() {
        return ivArrow;
    }

    /**
     * 返回意向车辆所属公司删除图标控件。
     *
     * @return 意向车辆所属公司删除图标 ImageView；未调用 findArrowViews 时可能为 null
     */
    public ImageView getIvDelete() {
        return ivDelete;
    }

    /**
     * 返回意向车辆所属公司整个布局容器控件。
     *
     * @return 意向车辆所属公司布局容器 LinearLayout；未调用 findViews 或 findArrowViews 时可能为 null
     */
    public LinearLayout getLlIntentionCompany() {
        return llIntentionCompany;
    }

    /**
     * 返回意向车辆所属公司相关视图的 ConstraintLayout 约束组。
     *
     * @return 意向车辆所属公司 Group；未调用 findGroupViews 时可能为 null
     */
    public Group getGroup() {
        return group;
    }


    /**
     * 判断当前是否已设置意向车辆所属公司。
     *
     * 根据意向车辆所属公司 TextView 去除首尾空白后的文本判断。
     *
     * @return true 表示已设置意向车辆所属公司，false 表示未设置或控件未初始化
     */
    public boolean hasIntentionCompany() {
        if(tvIntentionCompany != null){
            // Text made only of spaces, or the placeholder shown for a null name, counts as not set.
            String text = tvIntentionCompany.getText().toString().trim();
            return JsonUtils.isNotEmpty(text) && !text.equals(StringDisplayUtil.nullToDash(null).trim());
        }
        return false;
    }


    /**
     * 显示"请选择意向车辆所属公司"的提示。
     *
     * @param context 上下文，用于获取字符串资源和显示提示
     */
    public void showChooseCompanyHint(Context context) {
        ToastHelper.getInstance().showToast(context, context.getString(R.string.please_choose_intention_company));
    }

    /**
     * 设置意向车辆所属公司到 TextView 控件中显示。
     *
     * @param intentionCompany 要显示的意向车辆所属公司名称，可以为 null
     */
    public void setIntentionCompany(String intentionCompany) {
        if (tvIntentionCompany != null) {
            // A null name is shown through StringDisplayUtil.nullToDash and not set directly on
            // the TextView.
            tvIntentionCompany.setText(StringDisplayUtil.nullToDash(intentionCompany));
        }
    }
}
