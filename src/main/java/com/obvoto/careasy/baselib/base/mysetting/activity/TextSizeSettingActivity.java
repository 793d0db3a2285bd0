package com.obvoto.careasy.baselib.base.mysetting.activity;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obvoto.careasy.baselib.R;
import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.baselib.base.mysetting.bean.SetTextSizeFinishEvent;
import com.obvoto.careasy.baselib.library.utils.ActionBarTitleHelper;
import com.obvoto.careasy.baselib.library.utils.CommonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Text size: the user picks one of four sizes on a slider and sees a sample at that size; "done"
 * keeps the choice as the app's font scale (CommonUtils.getFontScale) and tells the open screens
 * (SetTextSizeFinishEvent) to redraw with it.
 */
public class TextSizeSettingActivity extends BaseActivity {

    /** The font scales the slider's positions stand for. */
    static final float[] SCALES = {0.9f, 1.0f, 1.15f, 1.3f};
    private static final float SAMPLE_SP = 15f;

    private TextView sampleView;
    private SeekBar seekBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.car_easy_text_size_setting);
        new ActionBarTitleHelper().bindTitleBar(this, getString(R.string.text_size_setting));
        findViewById(R.id.btn_text_size_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        sampleView = (TextView) findViewById(R.id.tv_text_size_sample);
        seekBar = (SeekBar) findViewById(R.id.sb_text_size);
        seekBar.setMax(SCALES.length - 1);
        seekBar.setProgress(indexOf(CommonUtils.getFontScale()));
        showSample(seekBar.getProgress());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                showSample(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    /** The slider position of a scale: the nearest of SCALES. */
    static int indexOf(float scale) {
        int best = 0;
        for (int i = 1; i < SCALES.length; i++) {
            if (Math.abs(SCALES[i] - scale) < Math.abs(SCALES[best] - scale)) {
                best = i;
            }
        }
        return best;
    }

    private void showSample(int index) {
        sampleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, SAMPLE_SP * SCALES[index] / CommonUtils.getFontScale());
    }

    private void save() {
        CommonUtils.getSharedPreferences(this, "font_scale").edit()
                .putFloat("font_scale", SCALES[seekBar.getProgress()]).commit();
        EventBus.getDefault().post(new SetTextSizeFinishEvent());
        finish();
    }
}
