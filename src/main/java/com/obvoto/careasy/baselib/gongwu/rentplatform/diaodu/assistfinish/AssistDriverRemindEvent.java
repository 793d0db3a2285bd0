package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish;

/**
 * Posted on the event bus after the assisting drivers were reminded, so that the lists showing
 * them reload.
 */
public class AssistDriverRemindEvent {
}
