package com.obvoto.careasy.baselib.siwuperson.insurance.bean;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

/**
 * Turns Chinese text into pinyin (without tones) for sorting and filtering; other characters
 * pass through unchanged.
 */
public class CharacterParser {

    private static final CharacterParser INSTANCE = new CharacterParser();

    public static CharacterParser getInstance() {
        return INSTANCE;
    }

    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        try {
            return PinyinHelper.convertToPinyinString(chs, "", PinyinFormat.WITHOUT_TONE);
        } catch (Exception e) {
            return chs;
        }
    }
}
