/*
 * Bottom-anchored, full-width dialog that lists WarningAndNumBean entries as key plus bracketed
 * value rows. onCreate sets the content and window placement, then initViews wires the list
 * adapter and the two buttons. Tapping a row reports it to the item listener given in the
 * constructor and then closes the dialog; the all button closes the dialog and then notifies the
 * optional all-click listener; cancel only closes it.
 */
package com.obvoto.careasy.gongfang.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.library.utils.StringDisplayUtil;
import com.obvoto.careasy.baselib.view.ViewHolders;
import com.obvoto.careasy.gongfang.beans.WarningAndNumBean;

import java.util.List;

public class SelectDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private Activity activity;
    private TextView allButton;
    private TextView cancelButton;
    private OnAllClickListener listener;
    private OnItemSelectListener onItemSelectListener;
    private boolean pendingFlag = false;
    private List<WarningAndNumBean> warnings;

    public SelectDialog(Activity activity, int themeResId, OnItemSelectListener itemSelectListener, List<WarningAndNumBean> list) {
        super(activity, themeResId);
        this.activity = activity;
        this.onItemSelectListener = itemSelectListener;
        this.warnings = list;
        // A touch outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.view_dialog_select, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window mWindow = getWindow();
        mWindow.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.x = 0;
        // place the dialog at the bottom of the screen
        lp.y = this.activity.getWindowManager().getDefaultDisplay().getHeight();
        // -1 and -2 are the values of MATCH_PARENT and WRAP_CONTENT, so the window spans the
        // screen width and fits its content's height.
        lp.width = -1;
        lp.height = -2;
        // Reports the edited attributes so the window layout picks up the new position and size.
        onWindowAttributesChanged(lp);
        // Views are looked up only after setContentView, since they exist only once the layout is
        // inflated.
        initViews();
    }

    private void initViews() {
        WarningAdapter adapter = new WarningAdapter(this.warnings);
        ListView listView = (ListView) findViewById(R.id.dialog_list);
        listView.setFocusable(false);
        listView.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        this.allButton = (TextView) findViewById(R.id.tv_all);
        this.allButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closed.
                SelectDialog.this.dismiss();
                if (SelectDialog.this.listener != null) {
                    SelectDialog.this.listener.onAllClick(view);
                }
            }
        });
        this.cancelButton = (TextView) findViewById(R.id.tv_cancle);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectDialog.this.dismiss();
            }
        });
    }

    /**
     * allButton is assigned in initViews, so this works only after onCreate has run, for example
     * after show.
     */
    public void hideAllButton() {
        this.allButton.setVisibility(View.GONE);
    }

    /**
     * Any view that uses this dialog as its click listener simply closes it.
     */
    @Override
    public void onClick(View view) {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item listener from the constructor must not be null; it is told of the selection
        // before the dialog is dismissed.
        this.onItemSelectListener.onItemSelected(parent, view, position, id);
        dismiss();
    }

    public interface OnAllClickListener {
        void onAllClick(View view);
    }

    public interface OnItemSelectListener {
        void onItemSelected(AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * Adapter over the same list passed to the dialog; the list must be non-null because getCount
     * reads its size.
     */
    private class WarningAdapter extends BaseAdapter {
        /**
         * One holder field is reused across calls and reassigned from the row's tag each time, so
         * it only refers to the row currently being bound.
         */
        private ViewHolders.ItemHolder holder;
        private LayoutInflater inflater;
        private List<WarningAndNumBean> warnings;

        public WarningAdapter(List<WarningAndNumBean> warnings) {
            this.warnings = warnings;
            this.inflater = SelectDialog.this.activity.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return this.warnings.size();
        }

        @Override
        public Object getItem(int position) {
            return this.warnings.get(position);
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows are inflated and tagged with a holder that caches the text view; recycled
            // rows reuse their tag instead of another lookup.
            if (convertView == null) {
                this.holder = new ViewHolders.ItemHolder();
                convertView = this.inflater.inflate(R.layout.view_dialog_item, (ViewGroup) null);
                this.holder.text = (TextView) convertView.findViewById(R.id.dialog_item_bt);
                convertView.setTag(this.holder);
            } else {
                this.holder = (ViewHolders.ItemHolder) convertView.getTag();
            }
            WarningAndNumBean warningAndNumBean = this.warnings.get(position);
            if (warningAndNumBean != null) {
                String key = warningAndNumBean.getKey();
                String value = warningAndNumBean.getValue();
                // Row text is the key, the leftbracket string, the value passed through
                // StringDisplayUtil.nullToZero, then the rightbracket string.
                this.holder.text.setText(key + SelectDialog.this.activity.getResources().getString(com.obvoto.careasy.R.string.leftbracket) + StringDisplayUtil.nullToZero(value) + SelectDialog.this.activity.getResources().getString(com.obvoto.careasy.R.string.rightbracket));
            }
            return convertView;
        }
    }
}
