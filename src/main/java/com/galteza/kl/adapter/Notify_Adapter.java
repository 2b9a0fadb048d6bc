/*
 * Binds a caller-supplied list of Notity records to rows inflated from a layout id given by the
 * caller. getView shows each record's job name, company name and interview time, shows the friend
 * tag unless the type is "1", and picks a status icon from the status code. getCount and getItem
 * read straight from the list reference held here, which is not copied.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.tools.domain.Notity;

import java.util.List;

public class Notify_Adapter extends BaseAdapter {
    private Context context;
    private List<Notity> list;
    /**
     * Layout resource inflated for every new row; it must contain the five view ids looked up in
     * getView.
     */
    private int resourse;
    private LayoutInflater inflater;

    public Notify_Adapter(Context cxt, int resourseId, List<Notity> text) {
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
            // Inflation happens only when no recycled row is offered; a recycled row keeps its
            // child views and every field is overwritten below.
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化布局
            convertView = inflater.inflate(resourse, null);
        }
        // 实例化控件,并对其赋值
        ImageView friend_tag = (ImageView) convertView.findViewById(R.id.friend_tag);
        ImageView notify_type = (ImageView) convertView.findViewById(R.id.notify_type);
        TextView notify_name = (TextView) convertView.findViewById(R.id.notify_name);
        TextView company_name = (TextView) convertView.findViewById(R.id.company_name);
        TextView notify_time = (TextView) convertView.findViewById(R.id.notify_time);
        String name = list.get(position).getJob_name();
        notify_name.setText(name);
        company_name.setText(list.get(position).getCompany_name());
        notify_time.setText(list.get(position).getInterviewtime());
        // The read icon is set first, so a recycled row whose status is outside "0" to "5" does
        // not keep the previous row's icon.
        notify_type.setImageResource(R.drawable.icon_read);
        // getType() and getStatues() must be non-null here, since equals is called on them
        // directly.
        if (list.get(position).getType().equals("1")) {
            friend_tag.setVisibility(View.GONE);
        } else {
            friend_tag.setVisibility(View.VISIBLE);
        }

        // Status "0" shows the undone icon, "1" through "4" share the accept icon, and "5" shows
        // the refuse icon.
        if (list.get(position).getStatues().equals("0")) {
            notify_type.setImageResource(R.drawable.is_undone);
        } else if (list.get(position).getStatues().equals("1")
                || list.get(position).getStatues().equals("2")
                || list.get(position).getStatues().equals("3")
                || list.get(position).getStatues().equals("4")) {
            notify_type.setImageResource(R.drawable.icon_accept);
        } else if (list.get(position).getStatues().equals("5")) {
            notify_type.setImageResource(R.drawable.icon_refuse);
        }
        Log.i("-----------------", list.size() + "" + list.get(position).getJob_name() + "("
                + list.get(position).getCompany_name() + ")");

        return convertView;
    }

}
