/*
 * Serializes form data into JSON array strings for application requests: duty-type rows become
 * objects with level name, checked and real counts, and uploaded images become objects with url
 * and name.
 */
package com.obvoto.careasy.gongfang.util;

import com.obvoto.careasy.baselib.library.imageselector.bean.SingleImage;
import com.obvoto.careasy.gongfang.beans.OfficeApplyInitBeans;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyJsonBuilder {


  /**
   * Null or empty input yields the text [], while a JSONException yields null, so callers see
   * different results for no data and for failure.
   */
  public static String toDutyTypeJson(List<OfficeApplyInitBeans.DutyTypeResponses> list) {
    JSONArray jsonArray = null;
    try {

      jsonArray = new JSONArray();
      if (list == null || list.size() == 0) {
        return jsonArray.toString();
      }
      for (int i = 0; i < list.size(); i++) {
        OfficeApplyInitBeans.DutyTypeResponses dutyTypeResponses = list.get(i);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dutyLevelName", dutyTypeResponses.getDutyLevelName());
        jsonObject.put("dutyCheckNum", dutyTypeResponses.getDutyCheckNum());
        jsonObject.put("dutyRealNum", dutyTypeResponses.getDutyRealNum());
        jsonArray.put(i,jsonObject);
      }

    } catch (JSONException e) {
      e.printStackTrace();
      return null;
    }

    return jsonArray.toString();
  }

  /**
   * Unlike toDutyTypeJson, null or empty input returns null rather than [], and a JSONException
   * also returns null.
   */
  public static String toImageJson(ArrayList<SingleImage> list) {

    try {
      if (list == null || list.size() == 0) {
        return null;
      }
      JSONArray jsonArray = new JSONArray();
      for (int i = 0;i<list.size();i++) {
        SingleImage singleImage = list.get(i);
        String imgPath = singleImage.getUploadedPath();
        String imgName = singleImage.getName();

        JSONObject challengeObj = new JSONObject();
        // org.json removes a key whose value is null, so an image with no uploaded path is written
        // without a url entry.
        challengeObj.put("url",imgPath);
        challengeObj.put("name",imgName);

        jsonArray.put(i,challengeObj);
      }

      return jsonArray.toString();

    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

}
