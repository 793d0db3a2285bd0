/*
 * Shows one image passed as a data-URI string in the URL extra. The Base64 part is decoded into a
 * bitmap, and a back button closes the screen.
 */
package com.obvoto.careasy.officialreceptions.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.R;

public class LargePictureActivity extends BaseActivity {

    private Button backButton;
    /**
     * Starts empty; readIntentExtras replaces it, and it becomes null when the extra is missing.
     */
    private String url = "";
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.officialreceptions_activity_large_picture);
        readIntentExtras();
        backButton = (Button) findViewById(R.id.btn_title_back);
        imageView = (ImageView) findViewById(R.id.imgView);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // TextUtils.isEmpty covers both null and empty, so no decode is tried without input. A
        // failed decode sets a null bitmap.
        if (!TextUtils.isEmpty(url)) {
            imageView.setImageBitmap(decodeBase64Bitmap(url));
        }

    }

    // Decodes a data URI ("prefix,base64") into a bitmap; returns null on failure
    public static Bitmap decodeBase64Bitmap(String base64String) {
        Bitmap bitmap = null;
        try {
            // Only the segment after the first comma is decoded, e.g. "data:image/png;base64,XYZ"
            // decodes "XYZ". A string without a comma throws on index 1, which the catch block
            // absorbs.
            byte[] imageBytes = Base64.decode(base64String.split(",")[1], Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            url = getIntent().getStringExtra("URL");
        }
    }
}
