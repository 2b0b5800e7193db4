/*
 * Hosts the main screen: a bottom tab bar with four tabs, each bound to a fragment class. It keeps
 * a public static reference to the current instance, set in onCreate and cleared in onDestroy. A
 * second back press within two seconds exits the process.
 */
package com.valnerix.wj.qhlcptxin.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.widget.Toast;

import com.hjm.bottomtabbar.BottomTabBar;
import com.valnerix.wj.qhlcptxin.Fragment.FaXianFragment;
import com.valnerix.wj.qhlcptxin.Fragment.HangQingFragment;
import com.valnerix.wj.qhlcptxin.Fragment.HomeFragment;
import com.valnerix.wj.qhlcptxin.Fragment.VedioFragment;
import com.vvybao.wj.qhlcptxin.R;

public class MainActivity extends AppCompatActivity {
    private long lastBackPressTime = 0;
    /**
     * Points to the live activity; it is null before the first onCreate and after that instance is
     * destroyed.
     */
    public static MainActivity instance = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        initTabs();
    }


    private void initTabs() {

        BottomTabBar bottomTabBar = findViewById(R.id.bottomTabBar);
        // Set up in one chain that starts with the fragment manager. Each of the four tab entries
        // passes a label, two images and the fragment class, and the final listener has an empty
        // body, so tab changes trigger nothing more here.
        bottomTabBar.a(getSupportFragmentManager())                                             //到入FragmentManager;
                .a(46.0F, 46.0F)
                .a(14.0F)
                .a(10.0F, 0.0F, 10.0F)
                .a(getResources().getColor(R.color.colorTab), getResources().getColor(R.color.colorHui))          //选中的文字颜色,未选中的文字颜色;
                .a("首页", R.mipmap.img_sy_xz, R.mipmap.img_sy, HomeFragment.class)
                .a("行情", R.mipmap.img_hq_xz, R.mipmap.img_hq, HangQingFragment.class)
                .a("发现", R.mipmap.img_sj_xz, R.mipmap.img_sj, FaXianFragment.class)
                .a("视频", R.mipmap.img_sp_xz, R.mipmap.img_sp, VedioFragment.class)
                .a(false)
                .a(new BottomTabBar.a_2() {
                    @Override
                    public void a(int position, String label) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still points to this object, so destroying an older instance does
        // not erase a newer one.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    //短按两次退出应用程序
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long currentTime = System.currentTimeMillis();
            // Only a press that shows the toast updates the reference time; another press within
            // 2000 ms of it calls System.exit(0).
            if ((currentTime - lastBackPressTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
                return true;
            }
            System.exit(0);
        }
        return super.onKeyUp(keyCode, event);
    }
}
