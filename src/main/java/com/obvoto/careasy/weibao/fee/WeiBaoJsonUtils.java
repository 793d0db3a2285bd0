/*
 * Static helpers that turn selections into JSON array strings for request parameters, using
 * org.json. Each builds a JSONArray with one JSONObject per list element in list order and returns
 * its text, or null when a JSONException is caught. ReconfigSureDialog uses the image URL and
 * factory helpers to fill imgUrlStr and orderJson.
 */
package com.obvoto.careasy.weibao.fee;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;
import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.weibao.bean.WeiBaoFactoryBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeiBaoJsonUtils {

    /**
     * 图片地址转换成JSON
     */
    static String toImgUrlJson(List<String> imgUrls) {
        // A null or empty list returns null rather than "[]", so the caller can leave the
        // parameter out; ["a","b"] becomes [{"imgUrl":"a"},{"imgUrl":"b"}].
        try {
            if (imgUrls == null || imgUrls.size() == 0) {
                return null;
            }
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < imgUrls.size(); i++) {
                String imgUrl = imgUrls.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("imgUrl", imgUrl);
                jsonArray.put(i, jsonObject);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 将选中的维修厂集合转换成json
     */
    static String toFactoryJson(List<WeiBaoFactoryBean> selecteds) {
        try {
            JSONArray jsonArray = new JSONArray();
            // The first branch is taken only when the list holds exactly one factory, which is
            // then marked win YES; two or more factories all get an empty win, and a null or empty
            // list falls through to return "[]".
            if (selecteds != null && selecteds.size() != 0 && selecteds.size() == 1) {
                for (int i = 0; i < selecteds.size(); i++) {
                    WeiBaoFactoryBean factoryBean = selecteds.get(i);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("repairOrganId", factoryBean.getOrganId());
                    jsonObject.put("repairOrganName", factoryBean.getOrganName());
                    jsonObject.put("areaId", factoryBean.getAreaId());
                    jsonObject.put("win", "YES");

                    jsonArray.put(i, jsonObject);
                }
            } else if (selecteds != null) {
                // Every factory gets its organ id, organ name and area id, so the objects differ
                // from the single-factory case only in win.
                for (int i = 0; i < selecteds.size(); i++) {
                    WeiBaoFactoryBean factoryBean = selecteds.get(i);

                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("repairOrganId", factoryBean.getOrganId());
                    jsonObject.put("repairOrganName", factoryBean.getOrganName());
                    jsonObject.put("areaId", factoryBean.getAreaId());
                    jsonObject.put("win", "");

                    jsonArray.put(i, jsonObject);
                }
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 根据图片集合转换成JSON
     */
    static String toImageInfoJson(ArrayList<SingleImage> files) {
        // A null or empty list returns null; each object takes its imgUrl from getUploadedPath.
        try {
            if (files == null || files.size() == 0) {
                return null;
            }
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < files.size(); i++) {
                SingleImage single = files.get(i);
                String imgUrl = single.getUploadedPath();
                String name = single.getName();
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("imgUrl", imgUrl);
                // When the picture has no name, its uploaded path is used as imgName, so every
                // object carries both keys.
                if (JsonUtils.isEmpty(name)) {
                    jsonObject.put("imgName", imgUrl);
                } else {
                    jsonObject.put("imgName", name);
                }
                jsonArray.put(i, jsonObject);
            }
            return jsonArray.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

}
