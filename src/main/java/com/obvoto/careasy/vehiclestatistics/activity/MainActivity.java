/*
 * Entry screen with a single button. Tapping it opens CalendarActivity.
 */
package com.obvoto.careasy.vehiclestatistics.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.obvoto.careasy.baselib.base.BaseActivity;
import com.obvoto.careasy.vehiclestatistics.R;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    private Button mainButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.statistics_activity_main);

        initViews();
    }

    private void initViews() {
        mainButton = (Button) findViewById(R.id.button);

        mainButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The intent carries no "date" extra, so CalendarActivity reads null and passes null to
        // CalendarFragment.newInstance.
        Intent intent = new Intent(MainActivity.this,CalendarActivity.class);
        startActivity(intent);
    }

}
