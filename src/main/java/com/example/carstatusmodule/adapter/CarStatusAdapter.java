/*
 * Lists cars, with a type header wherever a row's type differs from the row above, so rows sorted
 * by type get one header per type. getView inflates or reuses a row, bindStatus fills its labels,
 * image, plate, task count and driver, and bindType decides between header and divider. Each row
 * then wires three click targets: the message area opens CarRecordActivity, the location area
 * opens PublicCarLocationActivity or shows a classified toast, and the task area opens
 * NewCarTaskDetailActivity. The constructor flag controls whether the task area shows at all.
 * setPlatform must run before a location click for the platform to reach the location screen.
 */
package com.example.carstatusmodule.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.obvoto.careasy.R;
import com.example.carstatusmodule.activity.CarRecordActivity;
import com.example.carstatusmodule.activity.NewCarTaskDetailActivity;
import com.example.carstatusmodule.bean.NewCarStatusBean;
import com.obvoto.careasy.baselib.base.PublicCarLocationActivity;
import com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.data.DispatchLabels;
import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;
import com.obvoto.careasy.baselib.library.utils.LogUtils;
import com.obvoto.careasy.baselib.view.LabelViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> 车辆状态适配器</p>
 */
public class CarStatusAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<NewCarStatusBean> carList;
    /**
     * Set once at construction. When false, every row hides its task entry.
     */
    private boolean isShowButton;

  /**
   * Null until setPlatform runs. Only "user" or "rent" is forwarded to the location screen; any
   * other value adds no platform extra.
   */
  private String platform;

    /**
     * One list is shared by all rows: each bindStatus call clears and refills it before passing it
     * to the row's labelView.
     */
    private List<LabelViewGroup.LabelItem> labels = new ArrayList<>();

    public CarStatusAdapter(Context context, List<NewCarStatusBean> carList, boolean isShow) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.carList = carList;
        this.isShowButton = isShow;
    }

	public void setPlatform (String platform) {
		this.platform=platform;
	}

    @Override
    public int getCount() {
        return carList.size();
    }

    /**
     * Typed lookup that bindType uses to read the previous row's type.
     */
    public NewCarStatusBean getBean(int position) {
        return carList.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getBean(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder mHolder;
        // Inflate and look up the widgets only when no recycled row is given, and keep the holder
        // in the view's tag.
        if (view == null) {
            mHolder = new ViewHolder();
	        view = inflater.inflate( R.layout.carstatus_car_easy_new_car_car_status_item, null);
            mHolder.typeText = (TextView) view.findViewById( R.id.tv_car_type);
            mHolder.carImage = (ImageView) view.findViewById( R.id.iv_car_image);
            mHolder.carNoText = (TextView) view.findViewById( R.id.tv_car_no);
            mHolder.driverText = (TextView) view.findViewById( R.id.tv_driver);
            mHolder.taskNumText = (TextView) view.findViewById( R.id.tv_task_num);
            mHolder.taskLayout = (LinearLayout) view.findViewById( R.id.ll_car_task);
            mHolder.locationLayout = (LinearLayout) view.findViewById(  R.id.ll_location);
            mHolder.messageLayout = (RelativeLayout) view.findViewById( R.id.rl_car_message);
            mHolder.labelView = (LabelViewGroup) view.findViewById( R.id.labelView);
            mHolder.dividerView = view.findViewById( R.id.divide_top);
            view.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) view.getTag();
        }
        // Kept final so the click listeners below capture this row's bean rather than whatever the
        // recycled view showed before.
        final NewCarStatusBean bean = carList.get(position);

        // Content is bound before the listeners are replaced; both steps run on every call.
        bindStatus(position, bean ,mHolder);

        //车辆消息处理
        mHolder.messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the car's record screen with its plate and id.
                CarRecordActivity.start(context, bean.getCarNo(), bean.getCarId());
            }
        });

        //车辆定位查看处理
        mHolder.locationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String isSecret = bean.getIsSecret();
                // Only an isSecret value of exactly "YES" blocks navigation and shows the
                // car_classified toast. Null or any other value opens the location screen.
                if (!JsonUtils.isNull(isSecret) && "YES".equals(isSecret)) {
                    CommonUtils.showToast(context, context.getResources().getString( R.string.car_classified));
                } else {
                    Intent i = new Intent(context, PublicCarLocationActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("carNo", bean.getCarNo());
                    // TextUtils.equals accepts a null platform and then simply returns false.
                    if (TextUtils.equals("user",platform)){
	                    bundle.putString("platform","user");
                    } else if (TextUtils.equals("rent",platform)) {
	                    bundle.putString("platform","rent");
                    }
                    i.putExtras(bundle);
                    context.startActivity(i);
                }
            }
        });

        // Visibility is reset on every bind because recycled rows keep their last state.
        if (isShowButton) {
            mHolder.taskLayout.setVisibility(View.VISIBLE);
        } else {
            mHolder.taskLayout.setVisibility(View.GONE);
        }

        //任务详情显示
        mHolder.taskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id and plate are read when the click happens, from the bean captured for
                // this row.
                String carId = bean.getCarId();
                String carNo = bean.getCarNo();
                NewCarTaskDetailActivity.start(context, carId, carNo);
            }
        });

        return view;
    }

    private class ViewHolder {
        private TextView typeText;
        private ImageView carImage;
        private TextView carNoText;
        private TextView driverText;
        private TextView taskNumText;
        private LinearLayout taskLayout;
        private LinearLayout locationLayout;
        private RelativeLayout messageLayout;
        private LabelViewGroup labelView;
        private View dividerView;
    }


    /**
     * A null bean leaves the row untouched. Otherwise the labels, type header, image, plate, task
     * count and driver are each set, cleared or hidden.
     */
    private void bindStatus(int position, NewCarStatusBean bean, ViewHolder vh) {
        if (bean != null) {
            String collectStatus = bean.getCollectStatus();
            LogUtils.logJson("zkml","orderEntry -->" + collectStatus);

            String organId = bean.getOrganId();
            // The logged-in user's organ id comes from the "user_info_car" preferences under
            // "organid", and defaults to an empty string.
            String userOrgan = CommonUtils.getSharedPreferences(context, "user_info_car")
                    .getString("organid", "");

            // Labels are added in a fixed order: HOSTING first, then the collect-status label,
            // then the status label.
            labels.clear();
            if (!JsonUtils.isEmpty(organId)) {
                // A car whose organ id differs from the user's, such as car A against user B, gets
                // the HOSTING label. A car with an empty organ id gets none.
                if (!organId.equals(userOrgan)) {
                    LabelViewGroup.LabelItem labelItem = DispatchLabels.getStatusLabel(context, "HOSTING");
                    labels.add(labelItem);
                }
            }

            // Codes for which getStatusLabel returns null add no label.
            LabelViewGroup.LabelItem overStockLabel = DispatchLabels.getStatusLabel(context, collectStatus);
            if (overStockLabel != null) {
                labels.add(overStockLabel);
            }

            String statu = bean.getStatus();
            LabelViewGroup.LabelItem labelItem = DispatchLabels.getStatusLabel(context, statu);
            if (labelItem != null) {
                labels.add(labelItem);
            }

            // When no label applies, the whole label group is hidden rather than shown empty.
            if (labels.size() == 0) {
                vh.labelView.setVisibility(View.GONE);
            } else {
                vh.labelView.setVisibility(View.VISIBLE);
                vh.labelView.setData(labels);
            }

            bindType(position, vh, bean);

            String imgUrl = bean.getImgUrl();
            // Glide shows the same drawable while loading and on failure, and caches the
            // center-cropped result on disk.
            if (!JsonUtils.isEmpty(imgUrl)) {
                // 加载车辆图片
                Glide.with(context).load(imgUrl)
                        .placeholder(R.drawable.car_easy_car_status_dialog)
                        .error(R.drawable.car_easy_car_status_dialog)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(vh.carImage);
            } else {
                // Without a URL the default drawable is set directly, so a recycled row does not
                // keep the previous car's photo.
                vh.carImage.setImageResource( R.drawable.car_easy_car_status_dialog);
            }

            String carNo = bean.getCarNo();
            if (!JsonUtils.isEmpty(carNo)) {
                vh.carNoText.setText(carNo);
            } else {
                vh.carNoText.setText("");
            }

            String carTaskNum = bean.getCarTaskNum();
            // The count shows only when it is present and non-zero. "3" gives the currenttasknum
            // text followed by 3 in brackets; "0" hides it.
            if (!JsonUtils.isEmpty(carTaskNum) && Integer.valueOf(carTaskNum) != 0) {
                vh.taskNumText.setVisibility(View.VISIBLE);
                vh.taskNumText.setText(context.getResources().getString(
                         R.string.currenttasknum) + context.getResources().getString(R.string.leftbracket)
                        + carTaskNum + context.getResources().getString(R.string.rightbracket));
            } else {
                vh.taskNumText.setVisibility(View.GONE);
            }

            String driverName = bean.getDriverName();
            // With a name, the row shows the jiashiyuan string followed by the name in brackets;
            // otherwise the line is hidden.
            if (!JsonUtils.isEmpty(driverName)) {
                vh.driverText.setVisibility(View.VISIBLE);
                vh.driverText.setText(context.getResources().getString(R.string.jiashiyuan)
                        + context.getResources().getString(R.string.leftbracket)
                        + driverName + context.getResources().getString(R.string.rightbracket));
            } else {
                vh.driverText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The first branch covers a later row whose type is empty or the same as the row above: it
     * gets a divider and no header. For types Bus, Bus, Van the rows show a header, then a
     * divider, then a header.
     */
    private void bindType(int position, ViewHolder vh, NewCarStatusBean bean) {
        String typeName = bean.getTypeName();
        if (position != 0 && (JsonUtils.isEmpty(typeName) || typeName.equals(getBean(position - 1)
                .getTypeName()))) {
            vh.typeText.setVisibility(View.GONE);
            vh.dividerView.setVisibility(View.VISIBLE);
        } else {
            // The first row with no type shows neither a header nor a divider.
            if (JsonUtils.isEmpty(typeName)) {
                vh.typeText.setVisibility(View.GONE);
                if (position == 0) {
                    vh.dividerView.setVisibility(View.GONE);
                } else {
                    vh.dividerView.setVisibility(View.VISIBLE);
                }

            } else {
                // A non-empty type that differs from the row above, or is on the first row, starts
                // a group: its header shows and the divider is hidden.
                vh.typeText.setVisibility(View.VISIBLE);
                vh.typeText.setText(typeName);
                vh.dividerView.setVisibility(View.GONE);
            }
        }
    }
}
