package com.obvoto.careasy.baselib.view.indexview;

import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * The index letter of a name for IndexView lists: the upper-case first letter of its pinyin,
 * or '#' when the name does not start with a letter or a Chinese character.
 */
public class PinyinUtils {

    public static char getFirstLetter(String name) {
        if (name == null || name.trim().isEmpty()) {
            return '#';
        }
        String first = name.trim().substring(0, 1);
        try {
            String shortPinyin = PinyinHelper.getShortPinyin(first);
            if (shortPinyin != null && !shortPinyin.isEmpty()) {
                first = shortPinyin;
            }
        } catch (Exception e) {
            // not convertible: the character itself decides
        }
        char letter = Character.toUpperCase(first.charAt(0));
        return letter >= 'A' && letter <= 'Z' ? letter : '#';
    }

    public static char getInitial(String name) {
        return getFirstLetter(name);
    }

    public static char getPinyinInitial(String name) {
        return getFirstLetter(name);
    }
}
