/*
 * Full-screen image viewer that pages through a list of image sources passed in the launching
 * intent. It opens at the chosen index and keeps a "current of total" title in step with the
 * pager. onCreate reads the extras, hands the sources to PhotoViewAdapter, selects the start page
 * and registers a listener that rewrites the title on each page change.
 */
package com.obvoto.careasy.baselib.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obvoto.careasy.R;
import com.obvoto.careasy.baselib.base.baseadapter.adapter.PhotoViewAdapter;

/**
 * Description : 放大查看图片
 */
public class GalleryActivity extends BaseActivity {
    private TextView titleText;
    private String[] photoSources;
    private PhotoViewPager photoViewPager;
    private PhotoViewAdapter photoAdapter;
    /**
     * Zero-based index of the image to open first; it defaults to 0 when the extra is absent.
     */
    private int selectPosition;
    // 所选图片view位置的左上x坐标
    private int selectX;
    // 所选图片view位置的左上y坐标
    private int selectY;
    // 所选图片view位置的宽width
    private int selectWidth;
    // 所选图片view位置的高height
    private int selectHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since window features can't be requested once content
        // has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        photoViewPager = (PhotoViewPager)findViewById(R.id.vp);
        titleText = (TextView)findViewById(R.id.actionbar_title);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                photoSources = bundle.getStringArray("PHOTO_SOURCE_ID");
                // Read straight from the intent, but only after the bundle check has passed, so a
                // launch without extras leaves the pager with no adapter.
                selectPosition = intent.getIntExtra("PHOTO_SELECT_POSITION", 0);
                selectX = intent.getIntExtra("PHOTO_SELECT_X_TAG", 0);
                selectY = intent.getIntExtra("PHOTO_SELECT_Y_TAG", 0);
                selectWidth = intent.getIntExtra("PHOTO_SELECT_W_TAG", 0);
                selectHeight = intent.getIntExtra("PHOTO_SELECT_H_TAG", 0);
                photoAdapter = new PhotoViewAdapter(this, photoSources);
                photoViewPager.setAdapter(photoAdapter);
                photoViewPager.setCurrentItem(selectPosition);
                // The position is shown one-based: with selectPosition 2 and five sources, the
                // format receives "3" and "5".
                titleText.setText(getString(R.string.zkml_image_selector_preview_position,
                        String.valueOf(selectPosition + 1), String.valueOf(photoSources.length)));
                photoViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageSelected(int i) {
                        // Uses the same one-based formatting as the initial title, so swiping to
                        // index 4 of 5 shows "5" and "5".
                        titleText.setText(getString(R.string.zkml_image_selector_preview_position,
                                String.valueOf(i + 1), String.valueOf(photoSources.length)));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {

                    }
                });
            }
        }
    }
}
