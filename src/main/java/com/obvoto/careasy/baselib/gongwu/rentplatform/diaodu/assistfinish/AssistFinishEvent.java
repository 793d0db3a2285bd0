package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish;

/**
 * 助驾员完成任务事件
 */

public class AssistFinishEvent {
}
