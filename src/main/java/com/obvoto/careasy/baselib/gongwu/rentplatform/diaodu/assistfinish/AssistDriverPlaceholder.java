package com.obvoto.careasy.baselib.gongwu.rentplatform.diaodu.assistfinish;

/**
 * description: 占位类
 */

public class AssistDriverPlaceholder {}
