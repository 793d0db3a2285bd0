/*
 * Full-screen pager over image sources passed in the Intent, opened at a chosen index. Its title
 * shows the current page as a one-based position out of the total. The adapter is built from the
 * source array, and a page-change listener refreshes the title after every swipe.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.PhotoViewPager;
import com.obvoto.careasy.officialreceptions.adapter.PhotoViewAdapter;

/**
 * 大图页
 */
public class GalleryActivity extends BaseActivity {

    private PhotoViewPager viewPager;

    private TextView titleView;

    private PhotoViewAdapter photoAdapter;


    private int selectPosition;
    private int selectX;
    private int selectY;
    private int selectW;
    private int selectH;

    private String[] photoSources;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        viewPager = (PhotoViewPager) findViewById(R.id.vp);
        titleView = (TextView) findViewById(R.id.actionbar_title);
        Intent intent = getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            // Without extras the pager gets no adapter and the title is left unset.
            if (null != bundle) {
                // Sources arrive as a String array. The int extras default to 0 when absent, so
                // without a position the pager opens at the first page.
                photoSources = bundle.getStringArray("PHOTO_SOURCE_ID");
                selectPosition = intent.getIntExtra("PHOTO_SELECT_POSITION", 0);
                selectX = intent.getIntExtra("PHOTO_SELECT_X_TAG", 0);
                selectY = intent.getIntExtra("PHOTO_SELECT_Y_TAG", 0);
                selectW = intent.getIntExtra("PHOTO_SELECT_W_TAG", 0);
                selectH = intent.getIntExtra("PHOTO_SELECT_H_TAG", 0);
                photoAdapter = new PhotoViewAdapter(GalleryActivity.this, photoSources);
                viewPager.setAdapter(photoAdapter);
                viewPager.setCurrentItem(selectPosition);
                // The index is shown one-based: with position 0 and three sources, the title is
                // formatted with "1" and "3".
                titleView.setText(getString(R.string.zkml_image_selector_preview_position, String.valueOf(selectPosition + 1), String.valueOf(photoSources.length)));
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Uses the same formatting as the initial title, so the counter stays
                        // consistent after each swipe.
                        titleView.setText(getString(R.string.zkml_image_selector_preview_position, String.valueOf(position + 1), String.valueOf(photoSources.length)));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        }
    }


}
