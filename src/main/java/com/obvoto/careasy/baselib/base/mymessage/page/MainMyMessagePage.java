/*
 * Builds the main message list with a search header on top. initView creates a
 * MainMyMessageViewModel that is given this page's VisibilityListener, wraps it in a MyMessageView
 * with white backgrounds and no top divider, and installs the inflated search layout as the list
 * head. Tapping the search field opens SearchMessageActivity instead of taking input. The
 * constructor only sets full-size layout params, so nothing is shown until initView runs. release
 * forwards to the view model once it exists.
 */
package com.obvoto.careasy.baselib.base.mymessage.page;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.mymessage.MyMessageView;
import com.obvoto.careasy.baselib.base.mymessage.adapter.MainMyMessageAdapter;
import com.obvoto.careasy.baselib.base.mymessage.activity.SearchMessageActivity;
import com.obvoto.careasy.baselib.base.mymessage.viewmodel.MainMyMessageViewModel;
import com.obvoto.careasy.baselib.view.ContainsEmojiEditText1;

public class MainMyMessagePage extends RelativeLayout implements TextWatcher, View.OnClickListener {

    /**
     * Null until initView builds it; release checks for that.
     */
    private MainMyMessageViewModel<MainMyMessageAdapter> viewModel;
    private View searchView;
    private ContainsEmojiEditText1 searchEditText;
    private ImageButton clearButton;
    private Context context;

    public MainMyMessagePage(Context context) {
        super(context);

        this.context = context;
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));

    }

    /**
     * Lets the view model toggle the search header. searchView is assigned in initView only after
     * the view model is built, so show and hide rely on being called after initView has finished.
     */
    private VisibilityListener listener = new VisibilityListener() {
        @Override
        public void show() {
            searchView.setVisibility(VISIBLE);
        }
        @Override
        public void hide() {
            searchView.setVisibility(GONE);
        }
    };

    public void initView(){
        viewModel = new MainMyMessageViewModel<>(context, listener);
        MyMessageView<MainMyMessageViewModel<MainMyMessageAdapter>, MainMyMessageAdapter> myMessageView = new MyMessageView<>(context, viewModel, true, false);

        myMessageView.setTopDivideHeight(R.dimen.px0);
        myMessageView.setBackgrounds(R.color.white,R.color.white,R.color.white);

        // Inflating with myMessageView as parent but attachToRoot false gives the header matching
        // layout params without adding it there; setHead attaches it below.
        searchView = LayoutInflater.from(context).inflate(R.layout.car_easy_main_my_message_search,myMessageView, false);
        TextView searchText = searchView.findViewById(R.id.search_tv);
        searchText.setVisibility(View.GONE);
        
        // the search field only opens the search screen, it is not editable here
        searchEditText = searchView.findViewById(R.id.query_Complete_tv);
        searchEditText.setOnClickListener(this);
        searchEditText.setFocusable(false);
        searchEditText.setFocusableInTouchMode(false);

        clearButton = searchView.findViewById(R.id.search_clear);
        clearButton.setOnClickListener(this);
        // The clear button starts hidden; onTextChanged reveals it once the field holds text.
        clearButton.setVisibility(View.GONE);

        myMessageView.setHead(searchView);

        addView(myMessageView);

        myMessageView.release();
    }


    /*---------                 interface             --------------*/

    public interface VisibilityListener{
        /**
         * GONE in hide, not INVISIBLE, so the hidden header also gives up its space.
         */
        void show();
        void hide();
    }

    /*---------                 override             --------------*/
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty is true for both null and a zero-length sequence, so either hides the
        // clear button.
        if(TextUtils.isEmpty(s)){
            clearButton.setVisibility(GONE);
        }else{
            clearButton.setVisibility(VISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id: search_tv and query_Complete_tv both open the search screen, and
        // search_clear empties the field.
        int i = v.getId();
        if (i == R.id.search_tv) {
            SearchMessageActivity.start(context);

        } else if (i == R.id.search_clear) {
            // setText("") does not hide the clear button itself; hiding happens in onTextChanged
            // when this page is attached as the field's watcher.
            searchEditText.setText("");

        } else if (i == R.id.query_Complete_tv) {
            SearchMessageActivity.start(context);
        }
    }



    /*---------                 util             --------------*/

    public void release() {
        // Guards a release that comes before initView has created the view model.
        if (viewModel != null) {
            viewModel.release();
        }
    }


}
