/*
 * Binds ItemData entries to question-and-answer rows: user name, date, question, and optional
 * customer-service ("kf") and HR answers. Rows reuse convertView, with a ViewHolder stored in the
 * view's tag. Tapping the follow-up area starts ReplyMessageActivity with the item's comment id
 * and question id. That area is visible only when the item's isRush flag is set.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.ReplyMessageActivity;
import com.galteza.kl.tools.ItemData;

import java.util.ArrayList;

public class CustomAdapter extends BaseAdapter {

	/**
	 * Holds a row's child views so findViewById runs only once for each inflated row.
	 */
	private static class ViewHolder {

		TextView userName;
		TextView data;
		TextView myQuestion;
		TextView hrAnswer;
		TextView kfAnswer;
		TextView kfText;
		TextView hrText;
		RelativeLayout questionClosely;
		ImageView dottedLine;

	}

	private ArrayList<ItemData> listData = new ArrayList<ItemData>();

	private LayoutInflater mInflater;
	private Context context;

	public CustomAdapter(Context context, ArrayList<ItemData> listData) {
		mInflater = LayoutInflater.from(context);
		// The adapter keeps the caller's list reference instead of the empty list from the field
		// initialiser.
		this.listData = listData;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.activity_online_answer_list,
					null);
			holder = new ViewHolder();
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.data = (TextView) convertView
					.findViewById(R.id.tv_releasetime);
			holder.myQuestion = (TextView) convertView
					.findViewById(R.id.tv_question);
			holder.hrAnswer = (TextView) convertView
					.findViewById(R.id.tv_hranswer);
			holder.kfAnswer = (TextView) convertView
					.findViewById(R.id.tv_kfanswer);
			holder.questionClosely = (RelativeLayout) convertView
					.findViewById(R.id.tv_question_closely);
			holder.kfText = (TextView) convertView.findViewById(R.id.tv_kftext);
			holder.hrText = (TextView) convertView.findViewById(R.id.tv_hrtext);
			holder.dottedLine = (ImageView) convertView
					.findViewById(R.id.dotted_line);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final ItemData item = getItem(position);

		holder.userName.setText(item.userName);
		holder.data.setText(item.date);
		holder.myQuestion.setText(item.myQuestion);
		// A new listener is set on every bind, replacing the old one. A recycled row therefore
		// opens the item it now shows, captured here as the final item.
		holder.questionClosely
				.setOnClickListener(new RelativeLayout.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(context, ReplyMessageActivity.class);
						intent.putExtra("comment_id", item.commentId);
						intent.putExtra("question_id", item.questionId);
						context.startActivity(intent);
					}

				});

		if (item.isRush) {
			holder.questionClosely.setVisibility(View.VISIBLE);
		} else {
			holder.questionClosely.setVisibility(View.GONE);
		}
		// Every answer view is first made visible because a recycled row may still have them
		// hidden from an earlier item. The checks below then hide the ones that are empty.
		holder.kfText.setVisibility(View.VISIBLE);
		holder.kfAnswer.setVisibility(View.VISIBLE);
		holder.hrText.setVisibility(View.VISIBLE);
		holder.hrAnswer.setVisibility(View.VISIBLE);
		holder.dottedLine.setVisibility(View.VISIBLE);
		// contentkf and contenthr must not be null, because equals is called on them. The dotted
		// line survives only when both answers are non-empty; for example, kf "ok" with hr ""
		// hides it.
		if (item.contentkf.equals("")) {
			holder.kfText.setVisibility(View.GONE);
			holder.kfAnswer.setVisibility(View.GONE);
			holder.dottedLine.setVisibility(View.GONE);
		}

		if (item.contenthr.equals("")) {
			holder.hrText.setVisibility(View.GONE);
			holder.hrAnswer.setVisibility(View.GONE);
			holder.dottedLine.setVisibility(View.GONE);
		}

		// The text is set even on hidden views. This keeps a reused row from holding a stale
		// answer.
		holder.hrAnswer.setText(item.contenthr);
		holder.kfAnswer.setText(item.contentkf);

		return convertView;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public ItemData getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
