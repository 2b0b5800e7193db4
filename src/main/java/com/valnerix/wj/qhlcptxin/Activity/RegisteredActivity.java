/*
 * Registers a new account with a phone number, a password and an SMS code. A tap on the code view
 * checks the phone and, only while the view is clickable, sends the SMS request; a 200 reply
 * starts a 60 second countdown that disables the view and shows the seconds left. The register
 * button checks phone, password and code for emptiness and sends them with the app type to
 * ApiUrls.REGISTER_URL. A 200 reply opens LoginActivity and closes this screen. The timer is
 * created in onCreate before any tap and cancelled in onDestroy.
 */
package com.valnerix.wj.qhlcptxin.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.c.c_2;
import com.a.a.i.d_2;
import com.google.gson.Gson;
import com.valnerix.wj.qhlcptxin.Gson.ZhuCeGson;
import com.valnerix.wj.qhlcptxin.MyApp;
import com.valnerix.wj.qhlcptxin.util.ApiUrls;
import com.valnerix.wj.qhlcptxin.util.ClickGuard;
import com.vvybao.wj.qhlcptxin.R;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisteredActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Built in onCreate before initViews, so it exists before the code view can be tapped.
     */
    private RegisteredCountDownTimer countDownTimer;
    private TextView sendCodeView;
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText codeInput;
    /**
     * Read once from MyApp in onCreate and sent as "type" in both requests.
     */
    private String userType;
    /**
     * Single intent, reused to open the login screen after a successful registration.
     */
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registered);
        countDownTimer = new RegisteredCountDownTimer(60000, 1000);
        userType = MyApp.getAppType();
        intent = new Intent();
        initViews();
    }

    //找出所有控件
    private void initViews() {
        findViewById(R.id.bt_finish).setOnClickListener(this);
        phoneInput = findViewById(R.id.edt_phone);
        passwordInput = findViewById(R.id.edt_password);
        codeInput = findViewById(R.id.edt_code);
        sendCodeView = findViewById(R.id.bt_code);
        sendCodeView.setOnClickListener(this);
        findViewById(R.id.bt_registered).setOnClickListener(this);

    }

    /**
     * 点击监听
     *
     */
    @Override
    public void onClick(View v) {

        // Each case first drops the tap when ClickGuard.isFastClick() reports a fast click.
        switch (v.getId()) {

            case R.id.bt_finish:
                //返回按钮点击
                if (ClickGuard.isFastClick()) {
                    break;
                }
                finish();
                break;

            case R.id.bt_code:
                //点击发送认证码
                if (ClickGuard.isFastClick()) {
                    break;
                }
                String mobile = phoneInput.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Empty and short inputs get a toast; an input of 11 or more characters that fails
                // isValidPhone, such as "138000000001", is ignored without a message.
                if (mobile.length() < 11) {
                    Toast.makeText(this, "请输入您的正确格式手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The isClickable check blocks a second request while the countdown runs, because
                // onTick keeps the view unclickable until onFinish.
                if (isValidPhone(mobile) && sendCodeView.isClickable()) {

                    sendSmsCode(mobile);
                }
                break;
            case R.id.bt_registered:
                //注册
                if (ClickGuard.isFastClick()) {
                    break;
                }
                register();
                break;

        }
    }

    //点击注册
    private void register() {
        Map<String, String> map = new HashMap<>();
        String code = codeInput.getText().toString();
        String phone = phoneInput.getText().toString();
        String password = passwordInput.getText().toString();

        // Fields are checked in the order phone, password, code, and only the first empty one gets
        // a toast; no request goes out until all three are filled, and the phone format is not
        // checked here.
        if (phone.equals("")) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else if (password.equals("")) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
        } else if (code.equals("")) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else {
            map.put("service", "App.User_User.Register");
            map.put("phone", phone);
            map.put("pwd", password);
            map.put("type", userType);
            map.put("code", code);
            com.a.a.a_2.a(ApiUrls.REGISTER_URL).a(map).a(new c_2() {
                @Override
                public void c(d_2<String> response) {
                    String body = response.a();
                    try {
                        JSONObject object = new JSONObject(body);
                        // Success needs code 200 both in the JSONObject and in the Gson model; any
                        // other code shows the reply's msg, and a body that is not JSON or has no
                        // code is only logged.
                        if (object.getInt("code") == 200) {
                            ZhuCeGson zhucegson = new Gson().fromJson(body, ZhuCeGson.class);
                            if (zhucegson.getCode() == 200) {
                                Toast.makeText(RegisteredActivity.this, "注册成功，请登录", Toast.LENGTH_SHORT).show();
                                intent.setClass(RegisteredActivity.this, LoginActivity.class);
                                startActivity(intent);
                                RegisteredActivity.this.finish();
                            }

                        } else {
                            Toast.makeText(RegisteredActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //发送短信验证
    private void sendSmsCode(String phone) {
        Map<String, String> map = new HashMap<>();
        // Sent to ApiUrls.USER_URL rather than the registration URL; this map has no forgetPwd
        // entry, which the reset screen adds to its SMS request.
        map.put("service", "App.User_User.Sms");
        map.put("phone", phone);
        map.put("type", userType );

        com.a.a.a_2.a(ApiUrls.USER_URL).a(map).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                String body = response.a();
                try {
                    JSONObject object = new JSONObject(body);
                    // Only code 200 starts the countdown; any other code shows msg, so the view
                    // stays clickable and the user can ask again.
                    if (object.getInt("code") == 200) {
                        countDownTimer.start();
                        Toast.makeText(RegisteredActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegisteredActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no tick reaches the views after the screen is destroyed.
        countDownTimer.cancel();
        super.onDestroy();
    }

    //校验手机号格式
    private boolean isValidPhone(String phone) {
        // Matches exactly 11 digits: a 1, then one of 3 to 9, then nine more; "15912345678"
        // passes, "10912345678" fails.
        Pattern p = Pattern.compile("[1][3456789]\\d{9}");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    class RegisteredCountDownTimer extends CountDownTimer {

        public RegisteredCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeView.setClickable(false);
            // Integer division drops the fraction, so 9800 ms left reads 9s.
            sendCodeView.setText("重新发送" + millisUntilFinished / 1000 + "s");
            sendCodeView.setTextColor(getResources().getColor(R.color.colorWhite));
        }

        @Override
        public void onFinish() {
            // Restores clickability, so the next tap passes the isClickable check in onClick
            // again.
            sendCodeView.setClickable(true);
            sendCodeView.setText("重新发送");
            sendCodeView.setTextColor(getResources().getColor(R.color.colorWhite));
        }
    }
}
