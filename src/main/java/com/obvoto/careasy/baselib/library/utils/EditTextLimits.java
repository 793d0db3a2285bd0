/*
 * Limits numeric typing in an EditText, and the three tools can be combined. decimalInputFilter
 * rejects keys before they reach the text, judging by the current text, its dot and the cursor.
 * decimalTextWatcher repairs the text afterwards: it pads a leading dot, strips leading zeros,
 * clamps to a maximum value and trims extra digits. maxLengthTextWatcher caps an integer at a
 * maximum value and also installs a length filter. The watchers rewrite the text with setText or
 * Editable.delete, which calls attached watchers again, so a repair may take several passes.
 */
package com.obvoto.careasy.baselib.library.utils;

import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * EditText 输入限制工具类。
 *
 * 提供十进制数字输入过滤器（InputFilter）和 TextWatcher，
 * 限制整数位长度、小数位长度及最大值。
 */
public class EditTextLimits {
    /**
     * 创建十进制数字输入过滤器。
     *
     * 规则：
     * 1. 若已存在小数点，整数部分长度 + 小数点后修改位置受限
     * 2. 无小数点时，整数部分达到 maxIntLength 位后只允许输入小数点
     * 3. 内容为空时输入 "." 自动补为 "0."
     *
     * @param editText      目标 EditText，用于获取当前选择位置
     * @param maxIntLength  整数部分最大位数
     * @param maxDecimalLength 小数部分最大位数
     * @return 单元素的 InputFilter 数组
     */
    public static InputFilter[] decimalInputFilter(final EditText editText,final int maxIntLength,final int maxDecimalLength){
        // A single filter in an array, ready to hand to setFilters.
        InputFilter[] filters = new InputFilter[1];
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence charSequence, int start, int end, Spanned spanned, int i2, int i3) {
                String sourceText = spanned.toString();
                // A dot typed into an empty field is replaced by "0.".
                if (charSequence.equals(".")&&sourceText.length()==0){
                    return "0.";
                }
                if(sourceText.contains(".")){//插入的字符和之前的字符不能让整数长度超过maxIntLength
                    // dotIndex is also the number of integer digits.
                    int dotIndex = sourceText.indexOf(".");
                    // With maxIntLength 5, "123456.7" has dotIndex 6, so every insertion is
                    // rejected.
                    if(dotIndex>maxIntLength){//原整数部分 就超出范围了
                        return "";
                    }else if(dotIndex==maxIntLength&&editText.getSelectionEnd()<=dotIndex){
                        return "";
                    }
                    // The substring keeps the dot, so a length of maxDecimalLength + 1 means the
                    // decimals are full. With maxDecimalLength 2, "12.34" gives ".34" of length 3,
                    // and a cursor after the dot rejects the key.
                    if(sourceText.substring(dotIndex).length()>=maxDecimalLength+1&&editText.getSelectionEnd()>=dotIndex+1){
                        return "";
                    }
                }else {
                    // With maxIntLength 3 and the text "123", typing "4" is rejected but "." is
                    // accepted.
                    if (sourceText.length()==maxIntLength){//未出现小数点 且原来就有maxIntLength 个整数 则只能输入小数点，其他字符不让输入
                        if (!charSequence.equals(".")) return "";
                    }else if(sourceText.length()>maxIntLength) return "";//未出现小数点 且原整数部分超过maxIntLength 则不能再输入
                }
                return null;
            }
        };
        filters[0] = filter;
        return filters;
    }

    /**
     * 创建十进制数字输入 TextWatcher。
     *
     * 处理逻辑：
     * - 以 "." 开头补零，"maxValue." 替换为 "maxValue"
     * - 超出 maxValue 则重置为 maxValue
     * - 超出 maxIntLength 位整数则删除对应位置字符
     * - 超出 maxDecimalLength 位小数则删除对应位置字符
     *
     * @param editText       目标 EditText
     * @param maxValue       最大允许值
     * @param maxIntLength   整数部分最大位数
     * @param maxDecimalLength 小数部分最大位数
     * @return TextWatcher
     */
    public static TextWatcher decimalTextWatcher(final EditText editText, final int maxValue, final int maxIntLength, final int maxDecimalLength){
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputText = editable.toString();
                // ".5" becomes "0.5"; after each rewrite the cursor is put at the end.
                if (inputText.startsWith(".")){
                    inputText = "0" + editable.toString();
                    editText.setText(inputText);
                    editText.setSelection(inputText.length());
                }else if(inputText.equals(maxValue+".")){
                    inputText = (maxValue+"");
                    editText.setText(inputText);
                    editText.setSelection(inputText.length());
                }else if(inputText.matches("0+[0-9]")){
                    inputText = inputText.substring(1);
                    editText.setText(inputText);
                    editText.setSelection(inputText.length());
                }
                // From here the text must parse as a number; Double.parseDouble throws
                // NumberFormatException otherwise, and it is not caught.
                int dotIndex = inputText.indexOf(".");
                if(dotIndex>0) {//含有小数点
                    double dv = Double.parseDouble(inputText);
                    // The bound includes maxValue: with maxValue 100, "100.5" and "100.0" both
                    // become "100", while "99.99" stays.
                    if (dv<0||dv>=maxValue){
                        editText.setText(maxValue+"");
                        editText.setSelection((maxValue+"").length());
                    } else{
                        int decimalLength = inputText.length()-dotIndex-1;//小数位长度
                        if(decimalLength>maxDecimalLength){//小数位超出最大限制
                            // One digit goes per pass. With maxDecimalLength 2, "1.234" has
                            // dotIndex 1 and three decimals, so index 4 is deleted and the text
                            // becomes "1.23".
                            editable.delete(dotIndex+maxDecimalLength+1,dotIndex+maxDecimalLength+2);
                        }
                    }
                }else if(inputText.equals(maxValue+"")) {
                    return;
                }else{//不含小数点，则不能超出maxIntLength个字符
                    // With maxValue 100 and maxIntLength 3, "150" fits the length but is at or
                    // above the maximum, so it becomes "100". An empty text is left alone.
                    if(inputText.length()<=maxIntLength) {
                        if (!TextUtils.isEmpty(inputText)) {
                            double v = Double.parseDouble(inputText);
                            if (v<0||v>=maxValue){
                                editText.setText(maxValue+"");
                                editText.setSelection((maxValue+"").length());
                            }
                        }
                        return;
                    }
                    double v = Double.parseDouble(inputText);
                    // The text is longer than maxIntLength. A value above maxValue resets to
                    // maxValue; otherwise the digit at index maxIntLength is dropped. With
                    // maxIntLength 3 and maxValue 10000, "1234" becomes "123".
                    if (v<0||v>maxValue){
                        editText.setText(maxValue+"");
                        editText.setSelection((maxValue+"").length());
                    }else {
                        editable.delete(maxIntLength, maxIntLength + 1);
                    }
                }
            }
        };
        return watcher;
    }

    /**
     * 创建最大长度数字 TextWatcher。
     *
     * 限制输入数字的最大值，超出时自动重置为 maxValue。
     * 同时通过 InputFilter 限制输入长度等于 maxValue 的位数。
     *
     * @param editText 目标 EditText
     * @param maxValue 最大值
     * @param minValue 输入小于等于 0 时替换成的值
     * @return TextWatcher
     */
    public static TextWatcher maxLengthTextWatcher(final EditText editText, final int maxValue, final int minValue){
        // The length cap is the digit count of maxValue: 500 gives 3, so no four-digit number can
        // be typed.
        int maxlength = (maxValue+"").length();
        InputFilter[] lengthFilters = new InputFilter[]{
                new InputFilter.LengthFilter(maxlength) {
                }};
        // setFilters replaces every filter already on editText, so a filter set before this call
        // is dropped.
        editText.setFilters(lengthFilters);

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String inputText = charSequence.toString();
                if (!TextUtils.isEmpty(inputText)) {
                    // Only digits with an optional leading minus parse; any other text makes
                    // Integer.parseInt throw NumberFormatException.
                    int inputValue = inputText.equals("-") ? 0 : Integer.parseInt(inputText);
                    // Zero, negatives and a lone "-" are replaced by minValue; values
                    // above maxValue are clamped. Each setText call fires this callback again.
                    if (inputValue <= 0) {
                        editText.setText(minValue + "");
                    } else if(inputValue > maxValue) {
                        // With maxValue 500, typing "999" gives "500".
                        editText.setText(maxValue + "");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        };
        return watcher;
    }
}
