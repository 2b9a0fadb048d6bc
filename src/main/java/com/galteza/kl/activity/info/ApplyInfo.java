/*
 * Runs the job-application form: it loads an existing resume into the fields, lets the user edit
 * it, then saves the resume and applies for one job. onCreate opens two local SQLite files, reads
 * the intent extras and starts one load task: MyFriendTask when a friend_id extra is present (type
 * 0), otherwise MySelectTask (type 1). Picker screens and the date wheel fill fields through
 * onActivityResult and click handlers. On submit, getTextdate validates the fields and chains two
 * requests: MySubmitfrendsResume then MySubmitResume for type 0, or MyRegestAsyncTask then
 * MyapplyInfoTask for type 1. All tasks share the single progress dialog and the mutable fields
 * below.
 */
package com.galteza.kl.activity.info;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyActivity;
import com.galteza.kl.activity.message.Help_Friends_jobs;
import com.galteza.kl.activity.message.Old_Job;
import com.galteza.kl.db.CityModel;
import com.galteza.kl.db.DBCityManager;
import com.galteza.kl.db.DBOtherManager;
import com.galteza.kl.db.Native_CityLists;
import com.galteza.kl.tools.BaseActivity;
import com.galteza.kl.tools.Constant;
import com.galteza.kl.tools.Tools;
import com.galteza.kl.tools.wheelview.WheelMain;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @ClassName: ApplyInfo.java
 * @Description: 申请信息表
 *
 */
public class ApplyInfo extends BaseActivity implements View.OnClickListener {

    // 签名用的密钥
    private static final String MD5KEY = "YOUR_SIGN_KEY";

    /**
     * Set to this activity in onCreate and never cleared here, so it refers to the most recently
     * created form.
     */
    public static ApplyInfo instance = null;
    String province_id = "";
    /**
     * Count of phone digits still missing, kept up to date by the phone TextWatcher as 11 minus
     * the current length.
     */
    int number = 0;
    private RadioButton mail, femail;
    private EditText resume_name, resume_tellphone;
    private TextView resume_age, resume_Native, resume_education, job_type, edu_id, Native_id, resume_id, resume_yeal;
    private Button done, top_back, delivery_jobs;
    private TextView top_title;
    private RadioGroup resume_sex;
    private RelativeLayout Jobs_visible;
    private LinearLayout live_job, work_detail;
    private ProgressDialog dialog;
    private String uid;
    /**
     * friend_id starts as the intent extra, or the saved own resume id when there is no extra, and
     * the load tasks later overwrite it with the server's rid; the submit tasks send it as rid
     * whenever it is not empty.
     */
    String friend_id = "", friend_name = "";
    String job_id = "";
    /**
     * Sex code sent to the server: "1" when the my_mail button is checked or the loaded resume
     * says "1", "2" for the other button.
     */
    String tip = "1";
    SharedPreferences shared;
    private String jobtypeid;
    private String jobtype;
    private String jobtype_name;
    private String jobid;
    private SQLiteDatabase database = null;
    /**
     * Chosen once in onCreate: 0 when filling a resume for a friend, 1 for the user's own resume;
     * getTextdate uses it to pick the submit chain.
     */
    private int type = 1;
    private TextView resume_mycity;
    private SimpleAdapter adapter = null;
    private String company_id;
    private String company_city_id;
    private String rid;
    String live_city;
    /**
     * Work-experience rows shared by the adapter, both load tasks, onActivityResult, the delete
     * dialog and the career string; each map holds from, to, companysss, jobtype, jobtype_id and
     * id.
     */
    List<Map<String, ?>> list = new ArrayList<Map<String, ?>>();
    ListView old_jobss;
    /**
     * Built in MyRegestAsyncTask from list; year and month below come from the date wheel or the
     * loaded resume and are sent as separate fields.
     */
    String career = new String();
    String year = new String();// 年
    String month = new String();// 月
    private SQLiteDatabase database_city = null;
    private SQLiteDatabase database_job = null;
    /**
     * Runs on the main thread, so the timer thread in timeoutTest can close the dialog and show a
     * toast through it.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what == 1 is the only message posted, by timeoutTest; the toast appears only if the
            // progress dialog is still open at that moment.
            if (msg.what == 1) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    Toast.makeText(ApplyInfo.this, "服务器连接超时", Toast.LENGTH_SHORT).show();
                }
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.applyinfo);

        // Each manager is opened and closed once before its file under DB_PATH is opened directly;
        // every later query goes through the direct handles database_city and database_job.
        DBCityManager dbManager_scd = new DBCityManager(this);
        dbManager_scd.openDateBase();
        dbManager_scd.closeDatabase();

        database_city = SQLiteDatabase.openOrCreateDatabase(DBCityManager.DB_PATH + "/" + "cityes.db", null);
        instance = this;
        init();
        // A non-null friend_id extra selects the friend flow at the check below; a missing extra
        // leaves null here.
        friend_id = getIntent().getStringExtra("friend_id");
        friend_name = getIntent().getStringExtra("friend_name");
        DBOtherManager dbManager = new DBOtherManager(this);
        dbManager.openDateBase();
        dbManager.closeDatabase();
        database_job = SQLiteDatabase.openOrCreateDatabase(DBOtherManager.DB_PATH + "/" + "other_detail.db", null);
        job_id = getIntent().getStringExtra("job_id");
        resume_mycity = (TextView) findViewById(R.id.resume_mycity);
        // Pre-fills the current-city label from a static value on CompanyActivity, when it has
        // one.
        if (CompanyActivity.loc != null) {
            resume_mycity.setText(CompanyActivity.loc);
        }
        // type must be fixed before either task runs, because getTextdate and MySubmitfrendsResume
        // read it later.
        if (friend_id != null) {
            top_title.setText("帮 " + friend_name + " 投简历");
            type = 0;
            new MyFriendTask().execute();
        } else {
            top_title.setText("请填写申请表");
            // Reads the resume id that MySelectTask saved under this key on an earlier visit; it
            // is empty on the first visit.
            SharedPreferences detail = getSharedPreferences("self_detail_rid", Activity.MODE_PRIVATE);
            String datas = detail.getString("self_detail_rid", "");
            friend_id = datas;
            type = 1;
            new MySelectTask().execute();
        }
        // Maps each row's from, to, companysss and jobtype to the old_job_list views; list is the
        // same instance the tasks fill, so notifyDataSetChanged is enough to show new rows.
        adapter = new SimpleAdapter(this, list, R.layout.old_job_list, new String[]{"from", "to", "companysss", "jobtype"}, new int[]{R.id.from,
                R.id.to, R.id.company, R.id.jobtype});

        old_jobss.setAdapter(adapter);
        old_jobss.setOnItemClickListener(new MyListener());
        // The ListView gets an explicit height from its rows; each change to list below repeats
        // this call.
        setListViewHeightBasedOnChildren(old_jobss);
    }

    public void init() {
        // uid and rid come from the isfist preferences; uid is part of every request and signature
        // in this class.
        shared = getSharedPreferences("isfist", Activity.MODE_PRIVATE);
        uid = shared.getString("uid", "");
        rid = shared.getString("rid", "");

        done = (Button) findViewById(R.id.done);
        done.setVisibility(View.INVISIBLE);
        old_jobss = (ListView) findViewById(R.id.old_job);
        resume_yeal = (TextView) findViewById(R.id.resume_yeal);
        resume_id = (TextView) findViewById(R.id.resume_id);

        live_job = (LinearLayout) findViewById(R.id.live_job);
        work_detail = (LinearLayout) findViewById(R.id.work_detail);
        mail = (RadioButton) findViewById(R.id.my_mail);
        femail = (RadioButton) findViewById(R.id.my_femail);

        Jobs_visible = (RelativeLayout) findViewById(R.id.Jobs_visible);
        delivery_jobs = (Button) findViewById(R.id.delivery_jobs);

        top_title = (TextView) findViewById(R.id.top_title);
        top_back = (Button) findViewById(R.id.top_back);
        resume_name = (EditText) findViewById(R.id.resume_name);
        resume_sex = (RadioGroup) findViewById(R.id.resume_sex);
        resume_age = (TextView) findViewById(R.id.resume_age);
        resume_education = (TextView) findViewById(R.id.resume_education);
        resume_tellphone = (EditText) findViewById(R.id.resume_tellphone);
        resume_Native = (TextView) findViewById(R.id.resume_Native);
        job_type = (TextView) findViewById(R.id.jobtype);
        edu_id = (TextView) findViewById(R.id.edu_id);
        Native_id = (TextView) findViewById(R.id.Native_id);

        top_back.setOnClickListener(this);

        resume_education.setOnClickListener(this);
        resume_sex.setOnClickListener(this);
        resume_age.setOnClickListener(this);
        resume_Native.setOnClickListener(this);
        delivery_jobs.setOnClickListener(this);
        work_detail.setOnClickListener(this);
        live_job.setOnClickListener(this);

        // Creating the dialog also starts the one-shot timeout timer, so the timeout counts from
        // this moment rather than from the start of any request.
        proDialog();

        Jobs_visible.setVisibility(View.VISIBLE);
        delivery_jobs.setVisibility(View.VISIBLE);

        Bundle extras;
        extras = getIntent().getExtras();
        // getExtras() must return a bundle; jobid and job_id both come from the "job_id" extra and
        // are used as the target job in the two send-resume tasks.
        jobtypeid = extras.getString("jobtype_id");
        jobtype_name = extras.getString("jobtype_name");
        jobid = extras.getString("job_id");
        company_id = extras.getString("company_id");
        company_city_id = extras.getString("city_id");
        job_type.setText(jobtype_name);

        // Keeps tip in step with the radio group and swaps the two button backgrounds, so the
        // checked button always carries the first color.
        resume_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.my_mail) {
                    tip = "1";
                } else {
                    tip = "2";
                }
                if (tip.equals("1")) {
                    mail.setBackgroundColor(Color.parseColor("#d6312f"));
                    femail.setBackgroundColor(Color.parseColor("#9f9f9f"));
                } else {
                    mail.setBackgroundColor(Color.parseColor("#9f9f9f"));
                    femail.setBackgroundColor(Color.parseColor("#d6312f"));
                }
            }
        });

        // Caps input at 11 characters; the numeric range check in getTextdate runs on the text
        // that remains.
        resume_tellphone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11),// 位数量控制
        });

        resume_tellphone.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // For example, eight typed digits give 11 - 8 = 3.
                number = 11 - resume_tellphone.getText().toString().length();

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resume_age:
                // This local Dialog hides the ProgressDialog field of the same name inside this
                // case; the listeners below close only the picker.
                final Dialog dialog = new Dialog(this, R.style.MyDialog);

                dialog.setContentView(R.layout.orders_selecttimedialog);

                dialog.show();

                Button buttonsure = (Button) dialog.findViewById(R.id.done);
                Button buttoncancle = (Button) dialog.findViewById(R.id.top_back);

                View timePickers = dialog.findViewById(R.id.timePicker1);

                final WheelMain wheelMain = new WheelMain(timePickers);

                Calendar calendar = Calendar.getInstance();
                // The wheel offers no year later than the current year minus 16.
                wheelMain.setEND_YEAR(calendar.get(Calendar.YEAR) - 16);

                SharedPreferences userInfo = getSharedPreferences("daybyday3", 0);

                // The wheel starts at the last saved year and month, or 1994 and 9 when nothing is
                // saved; the month is shifted to a zero-based index, so 9 becomes 8.
                String years = userInfo.getString("year", "1994");

                String days = userInfo.getString("month", "9");
                int start_year = Integer.parseInt(years);

                int start_month = Integer.parseInt(days) - 1;
                wheelMain.initDateTimePicker(start_year, start_month);

                buttonsure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The confirmed year and month go into the fields sent on submit and into
                        // daybyday3, so the next picker opens at the same date.
                        resume_age.setText(wheelMain.getTime());
                        year = wheelMain.getYear();
                        month = wheelMain.getMonth();
                        SharedPreferences userInfo = getSharedPreferences("daybyday3", 0);
                        userInfo.edit().putString("year", year).commit();
                        userInfo.edit().putString("month", month).commit();
                        dialog.dismiss();

                    }
                });
                buttoncancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();

                    }
                });

                break;
            case R.id.resume_education:

                // The request codes 3, 20, 100 and 25 below are matched in onActivityResult only
                // through the resultCode each child returns, so every child must finish with the
                // same code.
                Intent intent4 = new Intent(this, Edu.class);
                startActivityForResult(intent4, 3);

                break;
            case R.id.resume_Native:
                Intent intent9 = new Intent(this, Native_CityLists.class);
                startActivityForResult(intent9, 20);
                break;
            case R.id.live_job:
                Intent intent = new Intent();
                intent.setClass(this, Work_years.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, 100);

                break;
            case R.id.work_detail:
                // At most 10 work-experience rows; with 10 rows already present, the add screen is
                // not opened.
                if (list.size() < 10) {
                    Intent intent_fst = new Intent();
                    if (year != null) {
                        intent_fst.putExtra("year", year);
                    }
                    intent_fst.setClass(this, Old_Job.class);
                    intent_fst.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResult(intent_fst, 25);
                } else {
                    Toast.makeText(this, "工作经历最多填写10条", Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.delivery_jobs:
                getTextdate();
                break;

            case R.id.top_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no Intent, so data is null and every field keeps its value.
        if (data != null) {
            if (resultCode == 3) {// 学历
                resume_education.setText(data.getStringExtra("edu_name"));
                edu_id.setText(data.getStringExtra("edu_id"));
            }
            if (resultCode == 20) {// 籍贯
                resume_Native.setText(data.getStringExtra("city_name"));
                Native_id.setText(data.getStringExtra("city_id"));
            }
            // A row added by hand gets id "0"; rows loaded from the server keep their server id.
            if (resultCode == 25) {// old_job_list
                Map<String, String> m = new HashMap<String, String>();
                m.put("companysss", data.getStringExtra("companysss"));
                m.put("from", data.getStringExtra("from"));
                m.put("to", data.getStringExtra("to"));
                m.put("jobtype", data.getStringExtra("jobtype"));// position
                m.put("jobtype_id", data.getStringExtra("jobtype_id"));// exp_position
                m.put("id", "0");
                list.add(m);
                adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(old_jobss);
            }
            if (resultCode == 100) {// 工作年限
                resume_yeal.setText(data.getStringExtra("jobtype_name2"));
                resume_id.setText(data.getStringExtra("jobtype_id2"));
            }
        }
    }

    public void getTextdate() {
        Pattern pattern = Pattern.compile("[0-9]*");
        // The checks run in order and only the first failing one shows a toast; the name must have
        // at least 2 characters after trimming.
        if (resume_name.getText().toString().trim().equals("") || resume_name.getText().toString().trim().length() < 2) {
            Toast.makeText(this, "姓名为2-4个字符！", Toast.LENGTH_SHORT).show();
        } else if (resume_age.getText().toString().trim().equals("")) {
            Toast.makeText(this, "年龄不能为空！", Toast.LENGTH_SHORT).show();
        } else if (resume_education.getText().toString().trim().equals("")) {
            Toast.makeText(this, "学历不能为空！", Toast.LENGTH_SHORT).show();
        } else if (resume_tellphone.getText().toString().trim().equals("")) {
            Toast.makeText(this, "手机不能为空！", Toast.LENGTH_SHORT).show();
        } else {
            if (!resume_tellphone.getText().toString().trim().equals("")) {
                // The trimmed number must lie between 13000000000 and 19999999999 inclusive:
                // 13800000000 passes, 12345678901 is below the lower bound and is rejected.
                long x = Long.parseLong(resume_tellphone.getText().toString().trim());
                long y = Long.parseLong("13000000000");
                long w = Long.parseLong("19999999999");

                if (x > w || x < y) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
            } else if (number != 0) {
                Toast.makeText(this, "手机号码必须是11位！", Toast.LENGTH_SHORT).show();
                return;
            }
            // type 0 saves the friend resume first and then applies; type 1 saves the user's
            // resume and then applies.
            if (type == 0) {
                new MySubmitfrendsResume().execute();
            } else {
                new MyRegestAsyncTask().execute();
            }
        }
    }

    private void proDialog() {
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在加载……");
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCanceledOnTouchOutside(false);
        // The timer is scheduled once per activity, here, and not again for each task that shows
        // the dialog.
        timeoutTest();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (database != null) {
            database.close();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ApplyScreen");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ApplyScreen");
        MobclickAgent.onPause(this);
    }

    /**
     * Sets a fixed height on the ListView from its rows, so it can be fully shown inside another
     * scrolling layout.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        if (listView == null) {
            return;
        }

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED in both directions, so each row reports its natural
            // height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three rows of 60 px with a 2 px divider give
        // 180 + 2 × 2 = 184 px.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * Asks before deleting the work-experience row at position; only the OK button changes list.
     */
    private void showExitGameAlert(int position) {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面,two_btn_dialog.xml文件中定义view内容
        window.setContentView(R.layout.two_btn_dialog);
        Button ok = (Button) window.findViewById(R.id.dialog_button_ok);
        // The position travels in the button's tag, and the click handler reads it back before
        // removing that index.
        ok.setTag(position);
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
                int position = (Integer) v.getTag();
                list.remove(position);
                adapter.notifyDataSetChanged();
                setListViewHeightBasedOnChildren(old_jobss);
            }
        });
        Button cancel = (Button) window.findViewById(R.id.dialog_button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dlg.cancel();
            }
        });
    }

    /**
     * 按 id 查询城市.
     */
    private ArrayList<CityModel> getCityNames(String id) {
        CityModel cityModel;
        ArrayList<CityModel> names = new ArrayList<CityModel>();
        // Returns the rows of province_city whose id matches, with name, parentid and id copied
        // into each CityModel; callers use get(0), so an unknown id gives an empty list.
        Cursor cursor = database_city.rawQuery("SELECT * FROM province_city WHERE province_city.id=?", new String[]{String.valueOf(id)});
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            cityModel = new CityModel();
            cityModel.setCityName(cursor.getString(cursor.getColumnIndex("name")));
            cityModel.setCItyProNum(cursor.getString(cursor.getColumnIndex("parentid")));
            cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
            names.add(cityModel);
        }
        return names;
    }

    /**
     * 查询居住城市.
     */
    private ArrayList<CityModel> getCityNames_living() {
        CityModel cityModel;
        ArrayList<CityModel> names = new ArrayList<CityModel>();
        // Same lookup as getCityNames, keyed by the live_city field, which MyRegestAsyncTask fills
        // from the citydetailname preferences.
        Cursor cursor = database_city.rawQuery("SELECT * FROM province_city WHERE province_city.id=?", new String[]{String.valueOf(live_city)});
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            cityModel = new CityModel();
            cityModel.setCityName(cursor.getString(cursor.getColumnIndex("name")));
            cityModel.setCItyProNum(cursor.getString(cursor.getColumnIndex("parentid")));
            cityModel.setCityNum(cursor.getString(cursor.getColumnIndex("id")));
            names.add(cityModel);
        }
        return names;
    }

    /**
     * 得到相应的工作经验
     */
    public String getExperienceData(String id) {
        String data = new String();
        // Looks up a label in other_detail.db by id; with several matches the last row's foodname
        // is returned, and with none the result is an empty string. Both education and work_time
        // labels go through it.
        Cursor cursor = database_job.rawQuery("SELECT * FROM food WHERE foodid=? ORDER BY foodid asc", new String[]{String.valueOf(id)});
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            data = cursor.getString(cursor.getColumnIndex("foodname"));
        }
        return data;
    }

    // 代投求职列表
    public class MyFriendTask extends AsyncTask<Void, Void, byte[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected byte[] doInBackground(Void... arg0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("rid", friend_id);
            // The signature is md5 over "rid=<friend_id>|uid=<uid>|" followed by MD5KEY, with keys
            // in alphabetical order, matching the query parameters sent.
            map.put("sign", md5("rid=" + friend_id + "|uid=" + uid + "|" + MD5KEY) + "");
            String path = Constant.URL.HOST1 + "user/get-resume";
            byte[] data = null;
            try {
                // Any network exception is printed and leaves data null, so onPostExecute only
                // closes the dialog.
                data = Tools.sendHttpGet(path, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(byte[] result) {
            super.onPostExecute(result);
            dialog.dismiss();
            // Parsing stops at the first missing key or bad JSON; fields set before that point
            // keep their new values.
            if (result != null) {
                String str = new String(result);
                try {
                    JSONObject json = new JSONObject(str);
                    String code = json.getString("success");
                    if (code.trim().equals("true")) {
                        json = json.getJSONObject("data");
                        // The returned rid replaces friend_id and is stored under
                        // friend_detail_rid and friend_rid, so the submit tasks address this
                        // resume.
                        SharedPreferences.Editor rid_detail = getSharedPreferences("friend_detail_rid", MODE_PRIVATE).edit();
                        rid_detail.putString("friend_detail_rid", json.getString("rid"));
                        friend_id = json.getString("rid");
                        rid_detail.commit();
                        resume_name.setText(json.getString("fullname"));
                        tip = json.getString("sex");
                        if (tip.equals("1")) {
                            mail.setBackgroundColor(Color.parseColor("#d6312f"));
                            femail.setBackgroundColor(Color.parseColor("#9f9f9f"));
                        } else {
                            mail.setBackgroundColor(Color.parseColor("#9f9f9f"));
                            femail.setBackgroundColor(Color.parseColor("#d6312f"));
                        }

                        // education and work_time arrive as ids: the id is kept in the hidden
                        // edu_id and resume_id views and the label is looked up locally.
                        resume_education.setText(getExperienceData(json.getString("education")));
                        edu_id.setText(json.getString("education"));
                        resume_tellphone.setText(json.getString("telephone"));
                        SharedPreferences.Editor sharedata = getSharedPreferences("friend_rid", 0).edit();
                        String self_rid = json.getString("rid");
                        friend_id = json.getString("rid");
                        sharedata.putString("friend_rid", self_rid);
                        sharedata.commit();
                        year = json.getString("year");
                        month = json.getString("month");
                        SharedPreferences userInfo = getSharedPreferences("daybyday3", 0);
                        userInfo.edit().putString("year", year).commit();
                        userInfo.edit().putString("month", month).commit();
                        resume_age.setText(year + "-" + month);
                        // The native city label and id are set only when the city id exists in the
                        // local table; otherwise both views keep their old text.
                        ArrayList<CityModel> nativeCities = getCityNames(json.getString("native_city"));
                        if (!nativeCities.isEmpty()) {
                            resume_Native.setText(nativeCities.get(0).getCityName());
                            Native_id.setText(json.getString("native_city"));
                        }
                        province_id = json.getString("native_province");
                        resume_id.setText(json.getString("work_time"));
                        resume_yeal.setText(getExperienceData(json.getString("work_time")));
                        // Rows are appended to list without clearing it, so each run of a load
                        // task adds its work experience after whatever is already there.
                        JSONArray js = json.getJSONArray("work_exp");
                        for (int i = 0; i < js.length(); i++) {
                            json = js.getJSONObject(i);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("from", json.getString("starttime"));
                            map.put("to", json.getString("endtime"));
                            map.put("companysss", json.getString("cname"));
                            map.put("jobtype", json.getString("position"));// position
                            map.put("jobtype_id", json.getString("exp_position"));// exp_position
                            map.put("id", json.getString("id"));
                            list.add(map);
                            adapter.notifyDataSetChanged();
                            setListViewHeightBasedOnChildren(old_jobss);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Tapping any work-experience row opens the delete confirmation for that position.
     */
    class MyListener implements AdapterView.OnItemClickListener {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            showExitGameAlert(position);
        }
    }

    // 投递 简历
    class MyRegestAsyncTask extends AsyncTask<Void, Void, byte[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected byte[] doInBackground(Void... arg0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            // An empty friend_id leaves rid out of the request, so the server receives the resume
            // without an id.
            if (!friend_id.equals("")) {
                map.put("rid", friend_id);
            }

            map.put("fullname", resume_name.getText().toString());
            map.put("type", "1");
            map.put("sex", tip + "");
            SharedPreferences citydetailname = getSharedPreferences("citydetailname", Activity.MODE_PRIVATE);
            // live_city falls back to "0" when no city was chosen; current_city is sent only when
            // that id matches a row in province_city.
            live_city = citydetailname.getString("citydetailname", "0");
            SharedPreferences userInfo = getSharedPreferences("daybyday3", 0);
            map.put("year", year);
            map.put("month", month);
            // native is sent as "<parentid>|<city id>", with the parent id looked up locally from
            // Native_id; any of the listed values sends an empty string.
            if (!Native_id.getText().equals("null") && !Native_id.getText().equals("") && !(Native_id.getText() == null)
                    && !Native_id.getText().equals("0")) {
                map.put("native", (getCityNames(Native_id.getText() + "").get(0).getCItyProNum()) + "|" + Native_id.getText());
            } else {
                map.put("native", "");
            }
            map.put("education", edu_id.getText() + "");

            map.put("telephone", resume_tellphone.getText() + "");
            if (!getCityNames(live_city).isEmpty())
            map.put("current_city", (getCityNames(live_city)).get(0).getCItyProNum() + "|" + live_city);
            map.put("qq", "");
            map.put("sdistrict", "");
            map.put("experience", "");
            map.put("intention_jobs", "");
            map.put("welfare", "");
            map.put("wage", "");
            // 工作经历拼接为 公司#开始#结束#职位id，多条之间用 | 分隔
            for (int i = 0; i < list.size(); i++) {
                // Each row becomes company#from#to#jobtype_id and rows are joined with "|": rows
                // (A, 2010, 2012, 5) and (B, 2012, 2015, 7) give "A#2010#2012#5|B#2012#2015#7". An
                // empty list leaves career at its previous value, which starts empty.
                if (i == 0) {
                    career = list.get(i).get("companysss") + "#" + list.get(i).get("from") + "#" + list.get(i).get("to") + "#"
                            + list.get(i).get("jobtype_id");
                } else {
                    career = career + "|" + list.get(i).get("companysss") + "#" + list.get(i).get("from") + "#" + list.get(i).get("to") + "#"
                            + list.get(i).get("jobtype_id");
                }

            }

            // The fields go in the POST body; the signature covers only uid and is sent in the URL
            // together with it.
            map.put("career", career);
            map.put("work_time", resume_id.getText() + "");
            String path = Constant.URL.HOST1 + "user/change-resume?uid=" + uid + "&sign=" + md5("uid=" + uid + "|" + MD5KEY);
            byte[] data = null;
            try {
                data = Tools.sendHttpPost(path, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(byte[] result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (result != null) {
                try {
                    String str = null;
                    str = new String(result, "UTF-8");

                    JSONObject json = new JSONObject(str);
                    String code = json.getString("success");
                    if (code.trim().equals("true")) {

                        // The rid from the save response is kept so MyapplyInfoTask can use it
                        // when friend_id is empty; the apply request starts only after a
                        // successful save.
                        rid = json.getString("rid");
                        new MyapplyInfoTask().execute();
                    } else {
                        Toast.makeText(ApplyInfo.this, "简历提交失败！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 提交 数据 投递
        public class MyapplyInfoTask extends AsyncTask<Void, Void, byte[]> {

            @Override
            protected byte[] doInBackground(Void... param) {

                String path = Constant.URL.HOST1 + "user/send-resume";
                Map<String, String> map = new HashMap<String, String>();
                map.put("uid", uid);
                map.put("job_id", jobid);
                if (!friend_id.equals("")) {
                    map.put("rid", friend_id);
                    map.put("sign", md5("job_id=" + jobid + "|" + "rid=" + friend_id + "|" + "uid=" + uid + "|" + MD5KEY));
                } else {
                    map.put("rid", rid);
                    map.put("sign", md5("job_id=" + jobid + "|" + "rid=" + rid + "|" + "uid=" + uid + "|" + MD5KEY));
                }

                byte[] data = null;
                try {
                    // The analytics events share the try block with the request, so an exception
                    // from them also leaves data null.
                    MobclickAgent.onEvent(ApplyInfo.this, "jobs", map);
                    MobclickAgent.onEvent(ApplyInfo.this, "job");
                    data = Tools.sendHttpGet(path, map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return data;
            }

            @Override
            protected void onPostExecute(byte[] result) {
                super.onPostExecute(result);
                if (result != null) {

                    try {

                        String str = null;
                        str = new String(result, "UTF-8");

                        JSONObject json = new JSONObject(str);
                        String code = json.getString("success");

                        if (code.trim().equals("true")) {
                            Intent intent = new Intent(ApplyInfo.this, SeccessInfo.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                        } else if (code.trim().equals("false")) {
                            Toast.makeText(ApplyInfo.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    // 自己求职列表 如果没有创建 获取到的为空
    public class MySelectTask extends AsyncTask<Void, Void, byte[]> {

        @Override
        protected void onPreExecute() {
            dialog.show();
            super.onPreExecute();
        }

        @Override
        protected byte[] doInBackground(Void... arg0) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("uid", uid);
            map.put("sign", md5("uid=" + uid + "|" + MD5KEY) + "");
            String path = Constant.URL.HOST1 + "user/myresume";
            byte[] data = null;
            try {
                data = Tools.sendHttpGet(path, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(byte[] result) {
            dialog.dismiss();
            if (result == null) {
                Toast.makeText(ApplyInfo.this, "您还未创建简历！", Toast.LENGTH_SHORT).show();
            } else {
                String str = new String(result);
                try {
                    JSONObject json = new JSONObject(str);
                    String code = json.getString("success");
                    if (code.trim().equals("true")) {
                        json = json.getJSONObject("data");
                        // Saving the rid under self_detail_rid lets onCreate restore friend_id on
                        // the next visit; friend_id is overwritten as well, so the save and apply
                        // steps send this rid.
                        SharedPreferences.Editor rid_detail = getSharedPreferences("self_detail_rid", MODE_PRIVATE).edit();
                        rid_detail.putString("self_detail_rid", json.getString("rid"));
                        friend_id = json.getString("rid");
                        rid_detail.commit();
                        resume_name.setText(json.getString("fullname"));
                        tip = json.getString("sex");
                        if (tip.equals("1")) {
                            mail.setBackgroundColor(Color.parseColor("#d6312f"));
                            femail.setBackgroundColor(Color.parseColor("#9f9f9f"));
                        } else {
                            mail.setBackgroundColor(Color.parseColor("#9f9f9f"));
                            femail.setBackgroundColor(Color.parseColor("#d6312f"));
                        }

                        resume_education.setText(getExperienceData(json.getString("education")));
                        edu_id.setText(json.getString("education"));
                        resume_tellphone.setText(json.getString("telephone"));
                        SharedPreferences.Editor sharedata = getSharedPreferences("self_rid", 0).edit();
                        String self_rid = json.getString("rid");
                        sharedata.putString("self_rid", self_rid);
                        sharedata.commit();
                        friend_id = json.getString("rid");
                        year = json.getString("year");
                        month = json.getString("month");
                        SharedPreferences userInfo = getSharedPreferences("daybyday3", 0);
                        userInfo.edit().putString("year", year).commit();
                        userInfo.edit().putString("month", month).commit();
                        resume_age.setText(year + "-" + month);
                        ArrayList<CityModel> nativeCities = getCityNames(json.getString("native_city"));
                        if (!nativeCities.isEmpty()) {
                            resume_Native.setText(nativeCities.get(0).getCityName());
                            Native_id.setText(json.getString("native_city"));
                        }
                        province_id = json.getString("native_province");
                        resume_id.setText(json.getString("work_time"));
                        resume_yeal.setText(getExperienceData(json.getString("work_time")));
                        JSONArray js = json.getJSONArray("work_exp");
                        for (int i = 0; i < js.length(); i++) {
                            json = js.getJSONObject(i);
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("from", json.getString("starttime"));
                            map.put("to", json.getString("endtime"));
                            map.put("companysss", json.getString("cname"));
                            map.put("jobtype", json.getString("position"));// position
                            map.put("jobtype_id", json.getString("exp_position"));// exp_position
                            map.put("id", json.getString("id"));
                            list.add(map);
                            adapter.notifyDataSetChanged();
                            setListViewHeightBasedOnChildren(old_jobss);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                super.onPostExecute(result);
            }
        }
    }

    // 提交简历
    public class MySubmitResume extends AsyncTask<Void, Void, byte[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        /**
         * Applies for job_id with rid taken from friend_id; the sign put by the later line
         * replaces the one from the branch above, so the value sent is always md5 over job_id, rid
         * and uid followed by MD5KEY.
         */
        @Override
        protected byte[] doInBackground(Void... arg0) {
            String path = Constant.URL.HOST1 + "user/send-resume";
            Map<String, String> map = new HashMap<String, String>();
            if (!friend_id.equals("")) {
                map.put("rid", friend_id);
                map.put("sign", md5("job_id=" + jobid + "|" + "rid=" + friend_id + "|" + "uid=" + uid + "|" + MD5KEY));
            } else {
                map.put("sign", md5("job_id=" + jobid + "|" + "uid=" + uid + "|" + MD5KEY));
            }
            map.put("uid", uid);
            // 投递简历需要jobs_id
            map.put("job_id", job_id);
            map.put("sign", md5("job_id=" + job_id + "|" + "rid=" + friend_id + "|" + "uid=" + uid + "|" + MD5KEY));
            byte[] data = null;
            try {
                MobclickAgent.onEvent(ApplyInfo.this, "jobs", map);
                MobclickAgent.onEvent(ApplyInfo.this, "job");
                data = Tools.sendHttpGet(path, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(byte[] result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (result != null) {
                try {
                    String str = null;
                    str = new String(result, "UTF-8");
                    JSONObject json = new JSONObject(str);
                    String code = json.getString("success");
                    if (code.trim().equals("true")) {
                        Toast.makeText(ApplyInfo.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (code.trim().equals("false")) {
                        Toast.makeText(ApplyInfo.this, json.getString("info"), Toast.LENGTH_SHORT).show();
                        finish();
                    } else if (code.trim().equals("5")) {
                        Toast.makeText(ApplyInfo.this, "申请失败！", Toast.LENGTH_SHORT).show();
                    } else if (code.trim().equals("6")) {
                        Toast.makeText(ApplyInfo.this, "申请成功！", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(ApplyInfo.this, Help_Friends_jobs.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // 添加好友简历
    public class MySubmitfrendsResume extends AsyncTask<Void, Void, byte[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.show();
        }

        @Override
        protected byte[] doInBackground(Void... arg0) {
            String path = Constant.URL.HOST1 + "resume/update/";
            Map<String, String> map = new HashMap<String, String>();
            if (!friend_id.equals("")) {
                map.put("rid", friend_id);
            }
            map.put("uid", uid);
            if (type == 1) {// --自己简历
                map.put("type", "1");
            } else {
                map.put("type", "2");
            }
            map.put("fullname", resume_name.getText() + "");
            map.put("sex", tip + "");
            // age carries the "year-month" text of resume_age, and education and birthplace carry
            // the hidden id views rather than the labels.
            map.put("age", resume_age.getText() + "");
            map.put("education", edu_id.getText() + "");
            map.put("birthplace", Native_id.getText() + "");

            map.put("telephone", resume_tellphone.getText() + "");

            byte[] data = null;

            try {
                data = Tools.sendHttpPost(path, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return data;
        }

        @Override
        protected void onPostExecute(byte[] result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (result != null) {
                try {
                    String str = null;
                    str = new String(result, "UTF-8");
                    JSONObject json = new JSONObject(str);
                    String code = json.getString("code");
                    if (code.trim().equals("5")) {
                        new MySubmitResume().execute();
                    } else if (code.trim().equals("6")) {
                        new MySubmitResume().execute();
                    } else if (code.trim().equals("7")) {
                        Toast.makeText(ApplyInfo.this, "提交失败！", Toast.LENGTH_SHORT).show();
                    } else if (code.trim().equals("8")) {
                        Toast.makeText(ApplyInfo.this, "当前好友已存在！", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fires once, 10000 ms after proDialog, on a background timer thread; it only posts message 1,
     * and the handler decides on the main thread whether to close the dialog.
     */
    private void timeoutTest() {
        Timer timer = new Timer();

        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                Message msgMessage = new Message();
                msgMessage.what = 1;
                handler.sendMessage(msgMessage);
            }
        };
        timer.schedule(task, 10000);
    }

}
