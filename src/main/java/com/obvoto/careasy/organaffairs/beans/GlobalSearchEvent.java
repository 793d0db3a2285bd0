package com.obvoto.careasy.organaffairs.beans;

/**
 * 首页的搜索框
 *
 */

public class GlobalSearchEvent {
}
