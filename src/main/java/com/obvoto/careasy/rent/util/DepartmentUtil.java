/*
 * Works on a two-level department list, groups and their children, kept in ChoiceDepartmentBean
 * flags. The toggle methods change those flags and keep a group's flag equal to "every child
 * selected". Each toggle returns whether all groups are selected. The getters walk the same flags
 * through collect: a selected group stands for itself, otherwise its selected children count.
 */
package com.obvoto.careasy.rent.util;

import android.widget.ImageView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.gongwu.bean.ChoiceDepartmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Selection state of the department tree: a department stands for all its sub-departments, and
 * is marked when all of them are.
 */
public class DepartmentUtil {

    /** A selected department counts once; otherwise its selected sub-departments count. */
    private static void collect(List<ChoiceDepartmentBean> departments, List<String> names, List<String> ids) {
        // A null list yields nothing, so getSelectedPair returns null and getSelectedIds returns
        // an empty list.
        if (departments == null) {
            return;
        }
        for (ChoiceDepartmentBean group : departments) {
            // With group A selected (children a1, a2) and group B unselected with only b1
            // selected, the result is names [A, b1].
            if (group.isGroupSelected()) {
                names.add(group.getDeptName());
                ids.add(group.getDeptId());
            } else if (group.getChildList() != null) {
                for (ChoiceDepartmentBean.ChildListBean child : group.getChildList()) {
                    if (child.isChildSelected()) {
                        names.add(child.getDeptName());
                        ids.add(child.getDeptId());
                    }
                }
            }
        }
    }

    /** The selected names and ids, each joined with commas, or null when nothing is selected. */
    public static String[] getSelectedPair(List<ChoiceDepartmentBean> departments) {
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        collect(departments, names, ids);
        // Null, not two empty strings, when nothing is selected or the list is null.
        if (ids.isEmpty()) {
            return null;
        }
        // Names and ids are added in pairs, so their positions match in both joined strings.
        return new String[]{android.text.TextUtils.join(",", names), android.text.TextUtils.join(",", ids)};
    }

    public static List<String> getSelectedIds(List<ChoiceDepartmentBean> departments) {
        // Names are gathered only because collect fills both lists; they are dropped.
        List<String> names = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        collect(departments, names, ids);
        return ids;
    }

    /**
     * Uses the same two drawables as setChildCheckIcon.
     */
    public static void setGroupCheckIcon(boolean selected, ImageView view) {
        view.setImageResource(selected ? R.drawable.car_easy_checkbox_select : R.drawable.car_easy_checkbox_nor);
    }

    public static void setChildCheckIcon(boolean selected, ImageView view) {
        view.setImageResource(selected ? R.drawable.car_easy_checkbox_select : R.drawable.car_easy_checkbox_nor);
    }

    public static boolean allChildrenSelected(List<ChoiceDepartmentBean.ChildListBean> children) {
        // A group with no children is never reported as fully selected by this check.
        if (children == null || children.isEmpty()) {
            return false;
        }
        for (ChoiceDepartmentBean.ChildListBean child : children) {
            if (!child.isChildSelected()) {
                return false;
            }
        }
        return true;
    }

    /** Flips a department and all its sub-departments; returns whether every department is selected. */
    public static boolean toggleGroup(List<ChoiceDepartmentBean> departments, int groupPosition) {
        ChoiceDepartmentBean group = departments.get(groupPosition);
        // The new state overrides any mix in the children: an unselected group with 1 of 3
        // children selected becomes selected with all 3 selected.
        boolean selected = !group.isGroupSelected();
        group.setIsGroupSelected(selected);
        if (group.getChildList() != null) {
            for (ChoiceDepartmentBean.ChildListBean child : group.getChildList()) {
                child.setIsChildSelected(selected);
            }
        }
        return allSelected(departments);
    }

    /** Flips a sub-department; its department follows all its children. Returns whether all are selected. */
    public static boolean toggleChild(List<ChoiceDepartmentBean> departments, int groupPosition, int childPosition) {
        ChoiceDepartmentBean group = departments.get(groupPosition);
        // Assumes the group has a child list; a null list throws here.
        ChoiceDepartmentBean.ChildListBean child = group.getChildList().get(childPosition);
        child.setIsChildSelected(!child.isChildSelected());
        // Unselecting one child unselects its group; selecting its last unselected child selects
        // it.
        group.setIsGroupSelected(allChildrenSelected(group.getChildList()));
        return allSelected(departments);
    }

    private static boolean allSelected(List<ChoiceDepartmentBean> departments) {
        for (ChoiceDepartmentBean group : departments) {
            if (!group.isGroupSelected()) {
                return false;
            }
        }
        // An empty list counts as not all selected, though the loop alone would return true.
        return !departments.isEmpty();
    }
}
