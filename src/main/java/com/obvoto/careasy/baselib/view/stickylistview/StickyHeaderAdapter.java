/*
 * Supplies list rows plus a header view for each position; positions with equal header ids form
 * one group that shares a header.
 */
package com.obvoto.careasy.baselib.view.stickylistview;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * StickyHeaderAdapter
 * 文件描述：分组列表的适配器：每行属于一个分组（getHeaderId），同组的行共用一个组头。
 */
public interface StickyHeaderAdapter extends ListAdapter {

    View getHeaderView(int position, View convertView, ViewGroup parent);

    long getHeaderId(int position);
}
