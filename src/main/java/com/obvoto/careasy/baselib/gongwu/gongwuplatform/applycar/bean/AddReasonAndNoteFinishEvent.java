package com.obvoto.careasy.baselib.gongwu.gongwuplatform.applycar.bean;

import java.io.Serializable;

/**
 * ADD REASON AND NOTE SUCCESS
 */

public class AddReasonAndNoteFinishEvent implements Serializable {
}
