package com.obvoto.careasy.gongfang.beans;

import com.obvoto.careasy.gongfang.beans.v2.KeyMapBean;

/**
 * One warning kind on the house map (key: its name) and how many warnings of that kind there are
 * (value).
 */
public class WarningAndNumBean extends KeyMapBean {
}
