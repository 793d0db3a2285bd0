package com.obvoto.careasy.organaffairs.beans;

/** The other columns' content: the same shape as {@link DynamicContentBean}. */
public class DynamicContentOtherBean extends DynamicContentBean {
}
