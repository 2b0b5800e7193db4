/*
 * Lets a user reset a forgotten password with a phone number, an SMS code and a new password. A
 * tap on the code view checks the phone and sends the SMS request. A 200 reply starts a 60 second
 * countdown that keeps the view unclickable and shows the seconds left, and onFinish makes it
 * tappable again. The reset button sends phone, code, new password and the app type, and a 200
 * reply closes the screen. The timer is built in onCreate before any tap can start it, and
 * onDestroy cancels it.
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
import com.valnerix.wj.qhlcptxin.Gson.Codegson;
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

public class ForgotPDActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView sendCodeView;
    private ForgotCountDownTimer countDownTimer;
    private EditText phoneInput;
    private EditText passwordInput;
    private EditText codeInput;
    private String userType;
    private Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pd);
        // Read once here and sent as the "type" entry of both the SMS and the reset requests.
        userType = MyApp.getAppType();
        intent = new Intent();

        initViews();
        // Runs 60000 ms in total with a tick every 1000 ms; it is created in onCreate so it
        // already exists when an SMS reply calls start() and when onDestroy calls cancel().
        countDownTimer = new ForgotCountDownTimer(60000, 1000);
    }

    //找出所有控件
    private void initViews() {
        sendCodeView = findViewById(R.id.tv_yanzhengma);
        sendCodeView.setOnClickListener(this);
        phoneInput = findViewById(R.id.edt_phone);
        passwordInput = findViewById(R.id.edt_password);
        codeInput = findViewById(R.id.edt_code);

        findViewById(R.id.bt_zhuce).setOnClickListener(this);
        findViewById(R.id.bt_guanbi).setOnClickListener(this);
    }

    /**
     * 点击监听
     *
     */
    @Override
    public void onClick(View view) {
        // Each case first drops the tap when ClickGuard.isFastClick() reports a fast click, so a
        // quick double tap sends no second request.
        switch (view.getId()) {
            case R.id.bt_guanbi:
                //点击关闭此界面
                if (ClickGuard.isFastClick()) {
                    break;
                }
                ForgotPDActivity.this.finish();
                break;
            case R.id.bt_zhuce:
                //点击重置密码
                if (ClickGuard.isFastClick()) {
                    break;
                }
                String phone = phoneInput.getText().toString();
                resetPassword(phone);
                break;
            case R.id.tv_yanzhengma:
                //点击发送短信
                if (ClickGuard.isFastClick()) {
                    break;
                }
                String mobile = phoneInput.getText().toString();
                if (TextUtils.isEmpty(mobile)){
                    Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Checks run in order, first empty and then shorter than 11 characters, each with
                // its own toast; a longer input passes this length check but then fails
                // isValidPhone with no message, so "138000000001" (12 digits) sends nothing.
                if (mobile.length() < 11) {
                    Toast.makeText(this, "请输入您的正确格式手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (isValidPhone(mobile)) {
                    sendSmsCode(mobile);
                }
                break;
        }
    }

    //重置密码
    private void resetPassword(String phone) {
        Map<String, String> map = new HashMap<>();
        String code = codeInput.getText().toString();
        String pwd = passwordInput.getText().toString();

        // Only the code and the new password are checked, code first; the phone is sent exactly as
        // typed, without the isValidPhone check used by the SMS button.
        if (!code.isEmpty()) {
            map.put("code", code);
        } else {
            Toast.makeText(ForgotPDActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!pwd.isEmpty()) {
            map.put("pwd", pwd);
        } else {
            Toast.makeText(ForgotPDActivity.this, "请输入新密码", Toast.LENGTH_SHORT).show();
            return;
        }
        map.put("service", "App.User_User.Forget_pwd");
        map.put("phone", phone);
        map.put("type", userType );

        com.a.a.a_2.a(ApiUrls.USER_URL).a(map).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                String body = response.a();

                try {
                    JSONObject object = new JSONObject(body);
                    // Only code 200 closes the screen; any other code shows the reply's msg, and a
                    // body that is not JSON or has no code is only logged in the catch.
                    if (object.getInt("code") == 200) {
                        ForgotPDActivity.this.finish();
                        Toast.makeText(ForgotPDActivity.this, "修改成功，请登录", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ForgotPDActivity.this, object.getString("msg"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //发送信息
    private void sendSmsCode(String phone) {
        Map<String, String> map = new HashMap<>();
        map.put("service", "App.User_User.Sms");
        map.put("phone", phone);
        map.put("type", userType );
        map.put("forgetPwd","1" );

        com.a.a.a_2.a(ApiUrls.SMS_URL).a(map).a(new c_2() {
            @Override
            public void c(d_2<String> response) {
                String body = response.a();
                try {
                    // Parsed only to reject a non-JSON body before Gson reads it; on JSONException
                    // the method returns, so neither a toast nor the timer runs.
                    new JSONObject(body);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                Codegson codegson = new Gson().fromJson(body, Codegson.class);
                // Code 200 starts the countdown, 400 shows the server message, and any other code
                // does nothing visible.
                if (codegson.getCode() == 200) {
                    countDownTimer.start();
                    Toast.makeText(ForgotPDActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                } else if (codegson.getCode() == 400) {
                    Toast.makeText(ForgotPDActivity.this, codegson.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown so no onTick or onFinish reaches the views of a destroyed screen.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private boolean isValidPhone(String phone) {
        // Whole-string match: exactly 11 digits, a 1 first and 3 to 9 second; "13800000000"
        // passes, "12800000000" fails at the second digit.
        Pattern p = Pattern.compile("[1][3456789]\\d{9}");
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    /**
     * Inner class so its callbacks can reach sendCodeView and getResources() of the enclosing
     * activity.
     */
    class ForgotCountDownTimer extends CountDownTimer {

        public ForgotCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, so while the count runs taps on the code view are not passed to
            // onClick.
            sendCodeView.setClickable(false);
            // Seconds come from integer division, so 42500 ms left shows 42s.
            sendCodeView.setText("重新发送" + millisUntilFinished / 1000 + "s");
            sendCodeView.setTextColor(getResources().getColor(R.color.colorBlack));
        }

        @Override
        public void onFinish() {
            sendCodeView.setClickable(true);
            sendCodeView.setText("重新发送");
            sendCodeView.setTextColor(getResources().getColor(R.color.colorBlack));
        }
    }
}
