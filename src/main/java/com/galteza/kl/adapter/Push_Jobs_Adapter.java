/*
 * Binds a list of Push_jobs records to rows inflated from a caller-supplied layout, showing job
 * type, salary, company name, post time and id as text. Rows are recycled through convertView, and
 * the child views are looked up again on every bind.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.domain.Push_jobs;

import java.util.List;

public class Push_Jobs_Adapter extends BaseAdapter {
    private Context context;
    private List<Push_jobs> list;
    /**
     * Layout id inflated for each new row; it must contain the five TextView ids found in getView.
     */
    private int resourse;
    private LayoutInflater inflater;

    public Push_Jobs_Adapter(Context cxt, int resourseId, List<Push_jobs> text) {
        this.context = cxt;
        this.resourse = resourseId;
        this.list = text;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化布局
            convertView = inflater.inflate(resourse, null);
        }
        // 实例化控件,并对其赋值
        TextView push_typejobs = (TextView) convertView.findViewById(R.id.push_typejobs);
        TextView push_salay = (TextView) convertView.findViewById(R.id.push_salay);
        TextView push_companyname = (TextView) convertView.findViewById(R.id.push_companyname);
        TextView push_time = (TextView) convertView.findViewById(R.id.tv_pushjobs_time);
        // The record id is written into a TextView as well, so it can be read back from the row's
        // views.
        TextView tv_pushjobs_id = (TextView) convertView.findViewById(R.id.tv_pushjobs_id);

        // Every pass reads the item at position, not at i, so the row ends up holding that item's
        // five values.
        for (int i = 0; i < list.size(); i++) {
            push_typejobs.setText(list.get(position).getJobtype_cn());
            push_salay.setText(list.get(position).getSalary_cn());
            push_companyname.setText(list.get(position).getCompany_name());
            push_time.setText(list.get(position).getPost_time());
            tv_pushjobs_id.setText(list.get(position).getId());
        }
        return convertView;
    }

}
