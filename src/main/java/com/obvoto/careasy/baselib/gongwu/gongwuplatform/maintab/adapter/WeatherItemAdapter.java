/*
 * Binds one weather forecast entry to each list row through BaseQuickAdapter. convert casts each
 * item to a ForecastsBean, and fillWeatherItem loads the icon with Glide, then writes the day
 * text, the weekday with a shortened date, and the high~low temperature range into the row's
 * views.
 */
package com.obvoto.careasy.baselib.gongwu.gongwuplatform.maintab.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.maintab.common.bean.WeatherInfoBean;

public class WeatherItemAdapter extends BaseQuickAdapter {

    public WeatherItemAdapter() {
        super(R.layout.car_easy_weather_detail_list_item);

    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        fillWeatherItem(helper, (WeatherInfoBean.ResultBean.ForecastsBean) item);
    }


    /**
     * Any exception while filling the row is caught and printed, so a bad item leaves its row
     * partly filled instead of breaking the whole list.
     */
    protected void fillWeatherItem(BaseViewHolder holdr, WeatherInfoBean.ResultBean.ForecastsBean bean) {
        try {
            ImageView wetherImg = holdr.getView(R.id.weatherImg);
            Glide.with(mContext).load(bean.getmImgPath())
                    .into(wetherImg);

            holdr.setText(R.id.textTv,bean.getText_day());
            String date = bean.getDate();
            if(date != null){
                // Drops everything up to the first hyphen. A value shaped YYYY-MM-DD becomes
                // -MM-DD after substring and MM-DD after replaceFirst. A date with no hyphen is
                // shown whole.
                int strSegIndex = date.indexOf("-");
                if(strSegIndex >= 0 && date != null){
                    date = date.substring(strSegIndex,date.length()).replaceFirst("-","");
                }
            }

            holdr.setText(R.id.timeTv, bean.getWeek() + "  " + date);
            holdr.setText(R.id.tempDistanceTv, bean.getHigh() + "°~" + bean.getLow() + "°");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
