package com.obvoto.careasy.baselib.siwuperson.insurance.bean;

import java.util.Comparator;

/**
 * Only the "@" and "#" letters order the rows. "@" sorts before everything and "#" after
 * everything; all other pairs compare equal, so a stable sort keeps their input order.
 */
public class PinyinComparator implements Comparator<SortModel> {

    @Override
    public int compare(SortModel o1, SortModel o2) {
        // Both letters must be non-null, or equals throws. Two rows with the same letter compare
        // equal.
        if (o1.getSortLetter().equals(o2.getSortLetter())) {
            return 0;
        }
        if (o1.getSortLetter().equals("@")
                || o2.getSortLetter().equals("#")) {
            return -1;
        } else if (o1.getSortLetter().equals("#")
                || o2.getSortLetter().equals("@")) {
            return 1;
        } else {
            return 0;
        }
    }
}
