/*
 * Logs a user in by phone and password, either from the form or automatically from credentials
 * saved by an earlier successful login. onCreate reads the "token" preferences and, when both
 * phone and password are stored, calls login before the views exist; this works because login
 * reads only its arguments. A 200 reply saves the credentials, token and user fields into the same
 * preferences, opens MainActivity and closes this screen. Other buttons open registration or the
 * forgotten-password screen, and two back presses within two seconds end the process.
 */
package com.valnerix.wj.qhlcptxin.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.a.a.a_2;
import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.google.gson.Gson;
import com.valnerix.wj.qhlcptxin.Gson.ErrorGson;
import com.valnerix.wj.qhlcptxin.Gson.LoginGson;
import com.valnerix.wj.qhlcptxin.MyApp;
import com.valnerix.wj.qhlcptxin.util.ApiUrls;
import com.valnerix.wj.qhlcptxin.util.ClickGuard;
import com.vvybao.wj.qhlcptxin.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Time of the last back press that showed the exit toast; because it starts at 0, the first
     * press always falls outside the two second window.
     */
    private long lastBackPressTime = 0;
    private Intent intent;
    private EditText phoneInput;
    private EditText passwordInput;
    private String userType;
    /**
     * Preferences file "token", read in onCreate for automatic login and written after each
     * successful login.
     */
    private SharedPreferences prefs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        prefs = getSharedPreferences("token", MODE_PRIVATE);
        final String phone = prefs.getString("phone", "");
        final String password = prefs.getString("password", "");
        intent = new Intent();
        userType = MyApp.getAppType();

        if (!TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password)) {
            login(phone, password);
        }
        initViews();
    }

    //找出所有控件
    private void initViews() {
        phoneInput = findViewById(R.id.edt_phone);
        passwordInput = findViewById(R.id.edt_password);
        findViewById(R.id.bt_finish).setOnClickListener(this);
        findViewById(R.id.bt_wangjimima).setOnClickListener(this);
        findViewById(R.id.bt_login).setOnClickListener(this);
        findViewById(R.id.bt_registered).setOnClickListener(this);
    }

    //监听并实现点击事件
    @Override
    public void onClick(View view) {
        // Each case drops the tap when ClickGuard.isFastClick() reports a fast click.
        switch (view.getId()) {
            case R.id.bt_finish:
                //点击关闭该界面
                if (ClickGuard.isFastClick()) {
                    break;
                }
                LoginActivity.this.finish();
                break;
            case R.id.bt_registered:
                //点击进入注册界面
                if (ClickGuard.isFastClick()) {
                    break;
                }
                // The single intent field is reused, and setClass points it at a new target before
                // each start.
                intent.setClass(this, RegisteredActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_login:
                //实现登录功能
                if (ClickGuard.isFastClick()) {
                    break;
                }
                login(phoneInput.getText().toString(), passwordInput.getText().toString());
                break;
            case R.id.bt_wangjimima:
                //点击进入重置密码界面
                if (ClickGuard.isFastClick()) {
                    break;
                }
                intent.setClass(this, ForgotPDActivity.class);
                startActivity(intent);
                break;
        }
    }

    //点击登录
    private void login(final String phone, final String password) {
        Map<String, String> map = new HashMap<>();
        // Phone is checked before password, and only the first empty one gets a toast; if either
        // is empty no request is sent.
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else {
            map.put("service", "App.User_User.login");
            map.put("type", userType);
            map.put("phone", phone);
            map.put("pwd", password);
            a_2.a(ApiUrls.USER_URL).a(map).a(new c_2() {
                @Override
                public void c(d_2<String> response) {
                    String body = response.a();
                    Gson gson = new Gson();
                    try {
                        JSONObject object = new JSONObject(body);
                        // The code is read twice, from a JSONObject to pick the branch and then
                        // from the Gson model, and data are saved and MainActivity opened only
                        // when both are 200. Code 400 shows the msg from ErrorGson, while any
                        // other code or a non-JSON body shows no message.
                        if (object.getInt("code") == 200) {
                            LoginGson logingson = gson.fromJson(body, LoginGson.class);
                            if (logingson.getCode() == 200) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("phone", phone);
                                editor.putString("password", password);
                                editor.putString("token", logingson.getData().getToken());
                                editor.putString("user_id", logingson.getData().getUser_id());
                                editor.putString("user_user", logingson.getData().getUser_user());
                                editor.putString("user_phone", logingson.getData().getUser_phone());
                                // commit writes synchronously, so the saved values are stored
                                // before MainActivity starts.
                                editor.commit();

                                intent.setClass(LoginActivity.this, MainActivity.class);
                                startActivity(intent);
                                LoginActivity.this.finish();
                            }
                        } else if (object.getInt("code") == 400) {
                            ErrorGson errorgson = gson.fromJson(body, ErrorGson.class);
                            if (errorgson.getCode() == 400) {
                                Toast.makeText(LoginActivity.this, errorgson.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //短按两次退出应用程序
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            long currentTime = System.currentTimeMillis();
            // Example: a press at 10000 ms after one at 8500 ms is 1500 ms apart, not over 2000,
            // so the process exits; a press at 13000 ms after one at 10000 ms shows the toast
            // again and becomes the new reference time.
            if ((currentTime - lastBackPressTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
                // Returning true consumes this back press, so the default handling that would
                // close the activity does not run.
                return true;
            }
            System.exit(0);
        }
        return super.onKeyUp(keyCode, event);
    }
}
