/*
 * Asks ContactPicker for a contact and turns its entries into one chosen string, which it reports
 * to a PickCallback with all whitespace removed. loadOptions starts the pick, and the host must
 * forward onActivityResult so the model can read the result before it calls onContactPicked. A
 * single entry is reported at once; several entries are shown in a wheel picker that is built on
 * first use.
 */
package com.obvoto.careasy.baselib.siwuperson.travel.viewmodel;

import android.content.Context;
import android.content.Intent;

import com.obvoto.careasy.baselib.base.ui.dialog.SingleItemSelectWheelView;
import com.obvoto.careasy.baselib.siwuperson.travel.model.ContactPicker;

import java.util.List;

public class ItemPickerViewModel implements ContactPicker.ContactCallback{

    private Context context;

    private PickCallback callback;

    private SingleItemSelectWheelView<String> picker;

    private ContactPicker model;

    private String pickTitle;

    public ItemPickerViewModel(Context context,PickCallback callback) {

        this.context = context;
        this.callback = callback;
        model = new ContactPicker(context,this);
    }

    @Override
    public void onContactPicked(final String title, List<String> contacts) {

        // Needs at least one entry: an empty list goes to the else branch, where get(0) throws.
        if (contacts.size() > 1){
            // The picker is created once and reused; its listener reads the title of the current
            // call.
            pickTitle = title;
            if (picker == null){
                picker = new SingleItemSelectWheelView<>(context);
                picker.setLabelFormatter(new SingleItemSelectWheelView.ItemLabelFormatter<String>() {
                    @Override
                    public String format(String t) {
                        return t;
                    }
                });
                picker.setOnSelectListener(new SingleItemSelectWheelView.ItemSelectListener<String>() {
                    @Override
                    public void onSelect(String s) {
                        // "\\s*" removes every whitespace character, e.g. "12 34 56" becomes
                        // "123456".
                        callback.onItemPicked(pickTitle,s.replaceAll("\\s*",""));
                    }
                });
                picker.setAnimationMode(1);
            }

            // Title and items are reset on every call, because the picker instance is shared
            // across calls.
            picker.setTitle(title);
            picker.setItems(contacts);
            picker.show();
        } else {
            callback.onItemPicked(title,contacts.get(0).replaceAll("\\s*",""));
        }
    }

    public void loadOptions(){
        model.pickContact();
    }

    /**
     * Must be called from the host's onActivityResult, or the model never reports a contact.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        model.onActivityResult(requestCode,resultCode,data);
    }

    public interface PickCallback{
        void onItemPicked(String title,String item);
    }
}
