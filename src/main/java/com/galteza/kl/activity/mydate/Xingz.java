/*
 * Lets the user pick a birth date from a wheel picker in a dialog, then shows the resulting age
 * and passes the month-day part through Mydate.xiangz to the label beside it. The last confirmed
 * year, month and day are saved to the "daybyday" preferences and read back to seed the wheel the
 * next time the dialog opens. On confirm, the static xingzcallBack set through setBack receives
 * the month-day text, the full picker text and the year, so setBack must be called before the user
 * confirms.
 */
package com.galteza.kl.activity.mydate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.mydate.WheelMain2.callBack;

import java.util.Calendar;

/**
 * 选择星座页面
 */
public class Xingz extends Activity {
    private TextView     resume_age;
    private TextView     resume_education;
    private TextView     top_title;
    private Button       top_back;
    /**
     * Static, so a callback given to setBack on any instance is the one every Xingz confirm button
     * uses.
     */
    private static xingzcallBack back;
    String year = new String();
    String month = new String();
    String day = new String();

    @SuppressLint({ "NewApi", "SimpleDateFormat" })
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xingz);
        resume_age = (TextView) findViewById(R.id.resume_age);
        resume_education = (TextView) findViewById(R.id.resume_education);
        top_title = (TextView) findViewById(R.id.top_title);
        top_back = (Button) findViewById(R.id.top_back);
        top_title.setText("选择出生日期");
        // An "age" extra marks a previously chosen value; only then is the "Xingz" extra shown as
        // well.
        if (getIntent().getStringExtra("age") != null) {
            resume_age.setText(getIntent().getStringExtra("age"));
            resume_education.setText(getIntent().getStringExtra("Xingz"));
        }
        resume_age.setOnClickListener(new OnClickListener() {
            public void onClick(View arg0) {
                final Dialog dialog = new Dialog(Xingz.this, R.style.MyDialog);
                // 加载布局文件到对话框
                dialog.setContentView(R.layout.orders_selecttimedialog2);
                // 显示对话框
                dialog.show();
                final Button buttonsure = (Button) dialog.findViewById(R.id.done);
                final Button buttoncancle = (Button) dialog.findViewById(R.id.top_back);
                final View timepickerview1 = dialog.findViewById(R.id.timePicker2);
                final TextView xingz = (TextView) dialog.findViewById(R.id.xingz);
                final TextView age = (TextView) dialog.findViewById(R.id.age11);
                final WheelMain2 wheelMainDate = new WheelMain2(timepickerview1);
                Calendar calendar = Calendar.getInstance();
                final int year_end = calendar.get(Calendar.YEAR);
                wheelMainDate.setCallback(new callBack() {

                    @Override
                    public void call(int year_num) {
                        // Age is the current year minus the wheel's year, with no month or day
                        // adjustment; a wheel year 20 below the current one shows "20岁".
                        int aa = (year_end - year_num);
                        age.setText(String.valueOf(aa) + "岁");
                        resume_age.setText(String.valueOf(aa));
                    }

                    @Override
                    public void call2(int month_num, int day_num) {
                        String bb = month_num + "-" + day_num;
                        Mydate.xiangz(bb, xingz);
                    }
                });
                wheelMainDate.setEND_YEAR(year_end - 16);
                SharedPreferences userSettings_yy = getSharedPreferences(
                        "daybyday", Context.MODE_PRIVATE);
                // These defaults apply before any date has been confirmed; the stored strings must
                // stay numeric, because parseInt below throws on anything else.
                String yy = userSettings_yy.getString("year", "1994");
                String mm = userSettings_yy.getString("month", "9");
                String dd = userSettings_yy.getString("day", "9");
                int yy2 = Integer.parseInt(yy);
                int mm2 = Integer.parseInt(mm);
                int dd2 = Integer.parseInt(dd);
                String bb = mm2 + "-" + dd2;
                Mydate.xiangz(bb, xingz);
                // The month goes to the picker one lower than stored, so a stored "9" opens on
                // index 8, while the month-day text built above keeps the stored 9.
                wheelMainDate.initDateTimePicker(yy2, mm2 - 1, dd2);
                wheelMainDate.getTime();
                age.setText(String.valueOf(calendar.get(Calendar.YEAR) - yy2));
                buttonsure.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        String da = wheelMainDate.getTime();
                        year = wheelMainDate.getYear();
                        month = wheelMainDate.getMonth();
                        day = wheelMainDate.getDay();
                        // Integer.valueOf throws if getYear returns non-numeric text; the age uses
                        // the same year_end that was captured when the dialog opened.
                        int age = (year_end - Integer.valueOf(year));
                        resume_age.setText(String.valueOf(age));
                        SharedPreferences userSettings_yy = getSharedPreferences(
                                "daybyday", Context.MODE_PRIVATE);
                        // Saving here is what lets the next dialog open on this date; each key is
                        // committed separately.
                        userSettings_yy.edit().putString("year", year).commit();
                        userSettings_yy.edit().putString("month", month).commit();
                        userSettings_yy.edit().putString("day", day).commit();
                        dialog.dismiss();

                        // The first five characters of the picker text are dropped; for a value
                        // shaped like "1994-9-9", substring(5, 8) leaves "9-9", the same month-day
                        // form built from preferences above.
                        int start = 5;
                        int end = da.length();
                        String bb = da.substring(start, end);

                        Mydate.xiangz(bb, resume_education);
                        back.xingzuo(bb, da, year);
                    }
                });
                buttoncancle.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        top_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Xingz.this.finish();
            }
        });
    }

    public void setBack(xingzcallBack back) {
        Xingz.back = back;
    }

    public interface xingzcallBack {
        public void xingzuo(String xingzuo, String riqi, String Nian);

    }

}
