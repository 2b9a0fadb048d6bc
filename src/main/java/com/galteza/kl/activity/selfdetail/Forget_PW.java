/*
 * Runs the forgotten-password flow in two server calls: one asks for a verification code to be
 * sent to the entered phone number, and the other submits the phone number together with the
 * six-character code. The code button checks the phone number range, starts a 60-second countdown
 * on the time_delete label and sends the code request. The label text doubles as the lock, because
 * a new request is only sent while it reads "获取验证码". Both requests are signed with md5 over their
 * key=value pairs in alphabetical key order plus a fixed suffix, and a successful reset finishes
 * the activity.
 */
package com.galteza.kl.activity.selfdetail;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 忘记密码
 */
public class Forget_PW extends BaseActivity {
    private EditText       PhoneNum;
    private EditText       SecretNum;
    private RelativeLayout pass_cade;
    private RelativeLayout get_in;
    TextView        top_title;
    private Button         top_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password);
        top_title = (TextView) findViewById(R.id.top_title);
        top_title.setText("忘记密码");
        top_back = (Button) findViewById(R.id.top_back);
        top_back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Forget_PW.this.finish();
            }
        });
        PhoneNum = (EditText) findViewById(R.id.phone_Num);
        SecretNum = (EditText) findViewById(R.id.secret_Num);
        pass_cade = (RelativeLayout) findViewById(R.id.pass_cade);
        pass_cade.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                TextView time_out = (TextView) findViewById(R.id.time_delete);
                if (time_out.getText().equals("获取验证码")) {
                    // An empty field leaves n at 0, which fails the range test below; text that
                    // parseLong cannot read makes it throw instead.
                    long n = 0;
                    if (!PhoneNum.getText().toString().equals("")) {
                        n = Long.parseLong(PhoneNum.getText().toString());
                    }
                    long x = Long.parseLong("13000000000");
                    long w = Long.parseLong("19999999999");
                    // Accepts only 13000000000 through 19999999999 inclusive, so 13812345678
                    // passes while 12999999999 or any ten-digit number fails.
                    if (n < x || n > w) {
                        Toast.makeText(Forget_PW.this, "手机号输入有误", Toast.LENGTH_SHORT).show();
                    } else {
                        // 60000 ms with 1000 ms ticks counts the label down from about 60 seconds;
                        // the request and timer start together, so the lock applies even if
                        // sending fails.
                        MyCount myCount = new MyCount(60000, 1000);
                        new MyStyleAsyncTask().execute();
                        myCount.start();
                    }
                }
            }
        });
        get_in = (RelativeLayout) findViewById(R.id.get_in);
        get_in.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (PhoneNum.getText().toString().equals("")
                        || SecretNum.getText().toString().equals("")) {
                    Toast.makeText(Forget_PW.this, "手机号或验证码未填写", Toast.LENGTH_SHORT).show();
                } else {
                    // Only the length is checked locally: "123456" goes to the server, while
                    // "12345" shows the error toast.
                    if (SecretNum.getText().toString().length() == 6) {
                        new ChangePWAsyncTask().execute();
                    } else {
                        Toast.makeText(Forget_PW.this, "手机号或验证码填写错误", Toast.LENGTH_SHORT)
                                .show();
                    }
                }
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired in onResume and onPause under the same "SelfScreen" name,
        // so renaming one means renaming the other.
        MobclickAgent.onPageStart("SelfScreen"); // 统计页面
        MobclickAgent.onResume(this); // 统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SelfScreen");
        MobclickAgent.onPause(this);
    }

    public class MyCount extends CountDownTimer {
        /**
         * Looked up once, when the timer is created, through the enclosing activity's
         * findViewById.
         */
        TextView tt = (TextView) findViewById(R.id.time_delete);

        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tt.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 45500 ms left shows "请45秒后重发".
            tt.setText("请" + millisUntilFinished / 1000 + "秒后重发");
        }
    }

    public class MyStyleAsyncTask extends AsyncTask<Void, Void, byte[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected byte[] doInBackground(Void... params) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", getUid());
            map.put("phone", PhoneNum.getText().toString());
            // The signed string joins the same fields that go into the map, phone then uid in
            // alphabetical order, with the fixed suffix last.
            map.put("sign", md5("phone=" + PhoneNum.getText().toString() + "|uid=" + getUid() + "|YOUR_SIGN_KEY"));
            String path = Constant.URL.HOST1 + "auth/forget-pwd-send-code";
            byte[] result = null;
            try {
                // Any exception leaves result null, and onPostExecute then shows nothing.
                result = Tools.sendHttpGet(path, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(byte[] result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    String str = new String(result, "UTF-8");
                    JSONObject json = new JSONObject(str);
                    // success is compared as the string "true"; a missing key or an unparsable
                    // body lands in the catch and is only printed.
                    if (json.getString("success").equals("true")) {
                        Toast.makeText(Forget_PW.this, "发送成功", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(Forget_PW.this, json.getString("info"), Toast.LENGTH_LONG)
                                .show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Submits phone and code; it is reached only after get_in has checked that both fields are
     * filled and that the code has six characters.
     */
    public class ChangePWAsyncTask extends AsyncTask<Void, Void, byte[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected byte[] doInBackground(Void... params) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", getUid());
            map.put("phone", PhoneNum.getText().toString());
            map.put("code", SecretNum.getText().toString() + "");
            // Signed fields follow alphabetical key order: code, phone, uid.
            map.put("sign", md5("code=" + SecretNum.getText().toString() + "|phone=" + PhoneNum.getText().toString() + "|uid=" + getUid()
                    + "|YOUR_SIGN_KEY"));
            String path = Constant.URL.HOST1 + "auth/forget-pwd";
            byte[] result = null;
            try {
                result = Tools.sendHttpGet(path, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(byte[] result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    String str = new String(result, "UTF-8");
                    JSONObject json = new JSONObject(str);
                    // On success the server's info text is shown and the activity finishes; on
                    // failure the screen stays open for another attempt.
                    if (json.getString("success").equals("true")) {
                        Toast.makeText(Forget_PW.this, json.getString("info"), Toast.LENGTH_LONG).show();
                        Forget_PW.this.finish();
                    } else {
                        Toast.makeText(Forget_PW.this, json.getString("info"), Toast.LENGTH_LONG).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
