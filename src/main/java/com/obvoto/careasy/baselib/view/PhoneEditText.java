/*
 * Formats a phone number as "XXX XXXX XXXX" while it is typed, edited or set from code, and
 * returns it with the spaces stripped. A TextWatcher compares the new text length against the
 * length from the previous change to tell typing from deleting. Because setText inside the watcher
 * re-enters afterTextChanged, the watcher and setPhoneText share and adjust phoneText,
 * previousLength and currentLength.
 */
package com.obvoto.careasy.baselib.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.obvoto.careasy.baselib.library.cache.JsonUtils;

public class PhoneEditText extends AppCompatEditText {

    private String phoneText;
    /**
     * Length of the text at the end of the last afterTextChanged; growth against it counts as
     * typing, shrinkage as deleting.
     */
    private int previousLength = 0;
    private int currentLength = 0;

    public PhoneEditText(Context context) {
        this(context,null);
    }

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inserts spaces after the 3rd and 7th digits while typing and removes them when deleting
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                phoneText = s.toString();
                if (phoneText != null) {
                    currentLength = phoneText.length();
                    if (currentLength > previousLength) {
                        if (currentLength == 3) {
                            phoneText += " ";
                            setText(phoneText);
                            setSelection(4);
                        }
                        // Covers typing after a deletion removed the space, e.g. "123 4" minus "4"
                        // becomes "123", then typing "4" gives "1234", which is rewritten as "123
                        // 4".
                        if (currentLength == 4 && previousLength == 3) {
                            String s1 = phoneText.substring(0, 3);
                            String s2 = phoneText.substring(3, 4);
                            phoneText = s1 + " " + s2;
                            // Set before setText because the nested afterTextChanged reads and
                            // overwrites these fields, and it then sees a growth from 4 to 5,
                            // which matches no rule.
                            currentLength = 5;
                            previousLength = 4;
                            setText(phoneText);
                            setSelection(5);
                        }
                        if (currentLength == 8) {
                            phoneText += " ";
                            setText(phoneText);
                            setSelection(9);
                        }
                        if (currentLength == 9 && previousLength == 8) {
                            String s1 = phoneText.substring(0, 8);
                            String s2 = phoneText.substring(8, 9);
                            phoneText = s1 + " " + s2;
                            currentLength = 10;
                            previousLength = 9;
                            setText(phoneText);
                            setSelection(10);
                        }
                    } else if (currentLength < previousLength) {
                        // Deleting the character after a space leaves a trailing space, so that
                        // space is removed as well, e.g. "123 4" becomes "123 ", then "123".
                        if (currentLength == 4) {
                            phoneText = phoneText.substring(0, 3);
                            setText(phoneText);
                            setSelection(3);
                        }
                        if (currentLength == 9) {
                            phoneText = phoneText.substring(0, 8);
                            setText(phoneText);
                            setSelection(8);
                        }
                    }
                    // Uses the field, which a nested call triggered by setText above may already
                    // have changed.
                    previousLength = currentLength;
                }
            }
        });
    }

    /**
     * Strips every space, e.g. "138 1234 5678" becomes "13812345678"; it also overwrites the
     * cached phoneText.
     */
    public String getPhoneText() {
        phoneText = getText().toString().trim();
        if (!JsonUtils.isEmpty(phoneText)) {
            phoneText = phoneText.replaceAll(" ", "");
        }
        return phoneText;
    }

    /**
     * The argument must be non-null and contain no spaces. The second split uses the original
     * length, e.g. "13812345678" (11) becomes "138 12345678", then "138 1234 5678".
     */
    public void setPhoneText(String phoneText) {
        this.phoneText = phoneText;
        currentLength = this.phoneText.length();
        if (currentLength > 3) {
            String s1 = this.phoneText.substring(0, 3);
            String s2 = this.phoneText.substring(3);
            this.phoneText = s1 + " " + s2;
        }
        if (currentLength >= 8) {
            String s1 = this.phoneText.substring(0, 8);
            String s2 = this.phoneText.substring(8);
            this.phoneText = s1 + " " + s2;
        }
        currentLength = this.phoneText.length();
        // Set one below the new length so that the watcher, re-entered by setText, sees a
        // one-character growth.
        previousLength = currentLength - 1;
        setText(this.phoneText);
        setSelection(currentLength);
    }
}
