/*
 * Copies the values gathered on the application form into a given ApplyTransmitDataEvent, one
 * setter per argument. It keeps no state of its own; the event is changed in place and nothing is
 * returned.
 */
package com.obvoto.careasy.applycar.confirm;

import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.ApplyTransmitDataEvent;
import com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean.UseCarPersonBean;

import java.util.List;

public class ApplyEventFiller {

    /**
     * Several arguments go to setters with different names. start_time and end_time go to
     * UseCarDateSelect and UseCarEndDateSelect, use_scope_num to UseCarTime and use_time_text to
     * UseCarTimeDW. qianping goes to QianPiStr, isTakePic to PB and the three company values to
     * the Associate setters. event must be non-null.
     */
    public static void fillEvent(ApplyTransmitDataEvent event, int position,
                                 String applyDeptId, String applyDeptName,
                                 String jobNo, String duty,
                                 String applyUserId, String applyUserRealName, String applyUserPhone, List<UseCarPersonBean> useCarPersonListData,
                                 String useNum, String showStarttime, String showEndtime,
                                 String start_time, String end_time,
                                 String use_scope_num, String use_time_text, int selectTime,
                                 boolean isWF, String qianping, String projectNo, boolean isTakePic, String companyName, String companyPhone, String companyAddr) {
        event.setPosition(position);
        event.setDeptDdSelect(applyDeptId);
        event.setDeptnameSelect(applyDeptName);
        event.setJobNo(jobNo);
        event.setDuty(duty);
        event.setApplyUserIdSelect(applyUserId);
        event.setApplyUserRealNameSelect(applyUserRealName);
        event.setApplyUserPhoneSelect(applyUserPhone);
        event.setUseCarPersonListData(useCarPersonListData);
        event.setUseNum(useNum);
        event.setShowStarttime(showStarttime);
        event.setShowEndTime(showEndtime);
        event.setUseCarDateSelect(start_time);
        event.setUseCarEndDateSelect(end_time);
        event.setUseCarTime(use_scope_num);
        event.setUseCarTimeDW(use_time_text);
        event.setSelectTime(selectTime);
        event.setWF(isWF);
        event.setQianPiStr(qianping);
        event.setProjectNo(projectNo);
        event.setPB(isTakePic);
        event.setAssociatepeople(companyName);
        event.setAssociatephone(companyPhone);
        event.setAssociateaddress(companyAddr);
    }
}
