/*
 * Shows the stored user's name and phone from the "token" preferences and sends every tap through
 * one onClick. There, ClickGuard drops any tap within a second of the previous one before the
 * switch picks an action: close, logout, or one of four guide sets. Logout wipes the preferences,
 * closes the main screen if it is registered and opens the login screen.
 */
package com.valnerix.wj.qhlcptxin.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.valnerix.wj.qhlcptxin.util.ClickGuard;
import com.vvybao.wj.qhlcptxin.R;

/**
 * Mine page: the stored user, the 新手须知 guide entries and logout.
 */
public class WoDeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * This is the same "token" preferences file that AccountTest seeds and inspects, and logout
     * empties it.
     */
    private SharedPreferences prefs;
    /**
     * One Intent is reused for every navigation. A "position" extra set by openGuide therefore
     * stays on it when logout later reuses the same Intent for LoginActivity.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wo_de);
        prefs = getSharedPreferences("token", MODE_PRIVATE);
        intent = new Intent();
        initViews();
    }

    //找出所有控件
    private void initViews() {
        ((TextView) findViewById(R.id.tv_name)).setText(prefs.getString("user_user", ""));
        ((TextView) findViewById(R.id.tv_phone)).setText(prefs.getString("user_phone", ""));
        findViewById(R.id.bt_finish).setOnClickListener(this);
        findViewById(R.id.bt_logout).setOnClickListener(this);
        findViewById(R.id.tv_guide_0).setOnClickListener(this);
        findViewById(R.id.tv_guide_1).setOnClickListener(this);
        findViewById(R.id.tv_guide_2).setOnClickListener(this);
        findViewById(R.id.tv_guide_3).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The guard covers every button here, including close. ClickGuard's timestamp is static,
        // so a tap on another screen less than a second earlier also drops this one.
        if (ClickGuard.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.bt_finish:
                finish();
                break;
            case R.id.bt_logout:
                //退出登录
                prefs.edit().clear().commit();
                // The main screen is finished as well, so going back from the login screen does
                // not return to it.
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }
                intent.setClass(this, LoginActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.tv_guide_0:
                openGuide(0);
                break;
            case R.id.tv_guide_1:
                openGuide(1);
                break;
            case R.id.tv_guide_2:
                openGuide(2);
                break;
            case R.id.tv_guide_3:
                openGuide(3);
                break;
        }
    }

    //新手须知图片
    private void openGuide(int position) {
        // position is 0 to 3, matching the tv_guide_N view that was tapped; PhotoActivity chooses
        // its picture set by this number.
        intent.setClass(this, PhotoActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }
}
