/*
 * Listener that receives the list of car types once they have been loaded.
 */
package com.obvoto.careasy.applycar.activity;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.CarTypeBean;

import java.util.List;

/**
 * 车类型监听类
 */
public interface CarTypeListener {
    void onCarTypesLoaded(List<CarTypeBean> carTypeList);
}
