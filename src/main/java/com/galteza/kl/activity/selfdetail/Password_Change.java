/*
 * Screen for creating a password, or changing an existing one when the launching intent passes
 * "is_pwd" as "true". That flag shows the old-password row and the forgot-password link, and picks
 * which signed fields the save request sends. Pressing save checks the inputs on the UI thread,
 * then runs MyKeyTask, which posts to the server. On success it stores is_pwd "true" in the
 * "self_key" preferences and closes the screen. onCreate also starts MyKeySelectTask, a status
 * check. Both tasks read uid, is_pwd and the EditText contents straight from the activity.
 */
package com.galteza.kl.activity.selfdetail;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建或修改密码
 *
 */
public class Password_Change extends BaseActivity {
    private EditText       oldNum;             //旧密码输入框
    private EditText       NewNum;
    private EditText       NewNum2;
    private Button         out;
    private Button         back;
    private Button         forget;
    private TextView top_title;
    /**
     * Row holding the old-password field; made visible only in change mode.
     */
    RelativeLayout oldphoneNumRL;

    /**
     * Filled from getUid() in onCreate before either task starts; both tasks send it as the "uid"
     * parameter and end each sign string with it.
     */
    private String         uid          = "";
    /**
     * Stays "" unless the intent carries an "is_pwd" extra, so equals() calls on it never see
     * null; only the exact string "true" selects change mode.
     */
    private String is_pwd="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.password_change);
        forget = (Button) findViewById(R.id.forget);
        // The null check keeps the "" default when the extra is absent, which leaves the screen in
        // create mode.
        if (getIntent().getStringExtra("is_pwd") != null) {
            is_pwd = getIntent().getStringExtra("is_pwd");

        }
        oldphoneNumRL=(RelativeLayout)findViewById(R.id.oldphoneNumRL);
        uid = getUid();
        top_title = (TextView)findViewById(R.id.top_title);
        top_title.setText("创建密码");
        oldNum = (EditText) findViewById(R.id.oldphoneNum);
        if (is_pwd.equals("true")) {

            oldphoneNumRL.setVisibility(View.VISIBLE);
            forget.setVisibility(View.VISIBLE);
            top_title.setText("修改密码");
        }
        NewNum = (EditText) findViewById(R.id.newphoneNum);
        NewNum2 = (EditText) findViewById(R.id.NewNum);
        // Long-click is turned off on all three password fields.
        NewNum2.setLongClickable(false);
        NewNum.setLongClickable(false);
        oldNum.setLongClickable(false);
        out = (Button) findViewById(R.id.ready);
        forget.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setClass(Password_Change.this, Forget_PW.class);
                startActivity(intent);
            }
        });
        // Launched during onCreate, so its background step usually reads the new-password field
        // before the user has typed anything.
        new MyKeySelectTask().execute();
        out.setText("保存");
        back = (Button) findViewById(R.id.top_back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Password_Change.this.finish();
            }
        });
        out.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and each failure stops with its own toast: the two new
                // entries must match, the old password must be non-empty in change mode, then both
                // new entries must be at least 6 characters. For example "abc12" twice passes the
                // match check but fails the length check.
                if (!NewNum.getText().toString().equals(NewNum2.getText().toString())) {
                    Toast.makeText(Password_Change.this, "两次密码填写不一致", Toast.LENGTH_LONG).show();
                } else {
                    if (oldNum.getText().toString().equals("") && is_pwd.equals("true")) {
                        Toast.makeText(Password_Change.this, "请输入旧密码", Toast.LENGTH_LONG).show();
                    } else {
                        if (NewNum.getText().toString().length() >= 6 && NewNum2.getText().toString().length() >= 6) {
                            new MyKeyTask().execute();
                        } else {
                            Toast.makeText(Password_Change.this, "密码长度6-20位", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        });
    }

    /**
     * Posts uid, the current new-password text and a sign to checkResetPasswordStatus; it only
     * shows a toast and changes no state.
     */
    class MyKeySelectTask extends AsyncTask<String, Void, byte[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected byte[] doInBackground(String... params) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("pwd", NewNum.getText().toString());
            // The sign is md5 of "pwd=…|uid=…|" plus a fixed suffix, so the order of the fields
            // inside the string matters.
            map.put("sign", md5("pwd=" + NewNum.getText().toString() + "|uid=" + uid + "|YOUR_SIGN_KEY"));
            String path = Constant.URL.HOST1 + "user/checkResetPasswordStatus/";
            byte[] result = null;
            try {
                result = Tools.sendHttpPost(path, map);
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
                    // The toast needs both success "true" and a non-empty new-password field at
                    // the time the response is handled.
                    if (json.getString("success").equals("true") && NewNum.getText().toString().length() > 0) {
                        Toast.makeText(Password_Change.this, "密码修改成功!", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the password change after the save button's checks pass; finishing the activity on
     * success is its only way out of the screen besides back.
     */
    class MyKeyTask extends AsyncTask<String, Void, byte[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected byte[] doInBackground(String... params) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("pwd", NewNum.getText().toString());
            map.put("repwd", NewNum2.getText().toString());
            // In change mode "oldpwd" is added and goes first in the signed string. For pwd
            // "abcdef", repwd "abcdef", uid "42" in create mode the signed text begins
            // "pwd=abcdef|repwd=abcdef|uid=42|".
            if (is_pwd.equals("true")) {
                map.put("oldpwd", oldNum.getText().toString());

                map.put("sign", md5("oldpwd=" + oldNum.getText().toString() + "|pwd=" + NewNum.getText().toString() + "|repwd="
                        + NewNum2.getText().toString() + "|uid=" + uid + "|YOUR_SIGN_KEY"));
            }
            else
            {

                map.put("sign", md5("pwd=" + NewNum.getText().toString() + "|repwd="
                        + NewNum2.getText().toString() + "|uid=" + uid + "|YOUR_SIGN_KEY"));
            }
            String path = Constant.URL.HOST1 + "auth/pwd";
            byte[] result = null;
            try {
                result = Tools.sendHttpPost(path, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(byte[] result) {
            super.onPostExecute(result);
            // A null result means sendHttpPost threw or returned nothing; the user then gets no
            // message at all.
            if (result != null) {
                try {
                    String str = new String(result, "UTF-8");
                    JSONObject json = new JSONObject(str);
                    // Marks the account as having a password in "self_key" so later launches can
                    // open this screen in change mode, then closes it. commit() writes
                    // synchronously on the UI thread.
                    if (json.getString("success").equals("true")) {
                        Toast.makeText(Password_Change.this, "密码修改成功!", Toast.LENGTH_LONG).show();
                        SharedPreferences userSettings2 = getSharedPreferences("self_key", Context.MODE_PRIVATE);
                        Editor sharedata2 = userSettings2.edit();
                        sharedata2.putString("is_pwd", "true");
                        sharedata2.commit();
                        Password_Change.this.finish();

                    } else if (json.getString("success").equals("false")) {
                        Toast.makeText(Password_Change.this, json.getString("info"), Toast.LENGTH_LONG).show();
                    }

                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }

            }
        }
    }
}
