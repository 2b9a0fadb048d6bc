/*
 * Builds one full-page detail view per job for a ViewPager, fills its text fields from a
 * RecommentJob and wires its taps to other screens. The page listener set in the constructor keeps
 * intentposition equal to the selected page, so the owning screen can read the current index at
 * any time. Each page it builds records its job id in the shared preferences. The work and
 * interview addresses are picked out of two flat address lists by matching the job id. No pages
 * are cached: destroyItem only removes the view, and instantiateItem rebuilds it from list on the
 * next visit.
 */
package com.galteza.kl.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.CompanyDetail;
import com.galteza.kl.activity.Company_Reply;
import com.galteza.kl.activity.info.ApplyInfo;
import com.galteza.kl.baidumap.PoiSearchDemo;
import com.galteza.kl.tools.GetTime;
import com.galteza.kl.tools.domain.RecommentJob;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of JobDetail, one job each. intentposition follows the page shown. A shown job's id
 * goes into the "tag" preferences, which JsonAdapter reads to grey the jobs already seen. The
 * company name opens CompanyDetail, the work address the map, the apply button ApplyInfo, 留言
 * the job's message board Company_Reply and 举报 Report.
 */
public class DemoAdapter extends PagerAdapter {
	/**
	 * Public so the owner can read which job is current; it holds the index passed in until
	 * onPageSelected first overwrites it.
	 */
	public int intentposition;
	private Context context;
	private List<RecommentJob> list;
	private SharedPreferences shared;
	private String friend_id;
	private String friend_name;
	private int total;
	private List<AddressClass> address_list;
	private List<AddressClass> address_interview_list;

	public DemoAdapter(Context context, List<RecommentJob> list, SharedPreferences shared,
			int intentposition, String uniqueid, String friend_id, String friend_name,
			int currpage, ViewPager viewPager, int allpage, int total, int mark,
			List<AddressClass> address_list, List<AddressClass> address_interview_list) {
		this.context = context;
		this.list = list;
		// With no preferences given it falls back to the "tag" file in mode 0 (MODE_PRIVATE), so
		// the seen marks always have somewhere to go.
		this.shared = shared != null ? shared : context.getSharedPreferences("tag", 0);
		this.intentposition = intentposition;
		this.friend_id = friend_id;
		this.friend_name = friend_name;
		this.total = total;
		this.address_list = address_list;
		this.address_interview_list = address_interview_list;
		// setOnPageChangeListener keeps a single listener, so registering here replaces any
		// listener set earlier on this ViewPager.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				DemoAdapter.this.intentposition = position;
			}
		});
	}

	@Override
	public int getCount() {
		// The page count is the loaded list size, not total, so the counter text can show a larger
		// total than the pages that can be reached.
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so a key matches only its own
		// view.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with attachToRoot false, because addView at the end attaches the page;
		// inflating it attached as well would give the view a parent twice, which fails.
		View page = LayoutInflater.from(context).inflate(R.layout.job_detail, container, false);
		final RecommentJob job = list.get(position);
		// The job is marked when its page is built. commit writes synchronously, so JsonAdapter's
		// getString finds the key on its next redraw; any non-null value counts as seen.
		shared.edit().putString(job.getId(), "1").commit();
		set(page, R.id.how_many, "", (position + 1) + "/" + Math.max(total, list.size()));
		set(page, R.id.detail_jobname, "", job.getProfession());
		set(page, R.id.detail_salary, "薪资：", job.getSalary_cn());
		set(page, R.id.detail_company, "", job.getCompany_name());
		set(page, R.id.detail_district, "城市：", job.getCity_cn());
		set(page, R.id.detail_post_time, "发布：", new GetTime().getDate(job.getPost_time()));
		set(page, R.id.detail_job_nature, "类型：", job.getJob_nature_cn());
		set(page, R.id.detail_amount, "招聘人数：", job.getAmount());
		set(page, R.id.detail_sex, "性别：", job.getSex_cn());
		set(page, R.id.detail_age, "年龄：", job.getAge());
		set(page, R.id.detail_edu, "学历：", job.getEducation_cn());
		set(page, R.id.detail_experience, "经验：", job.getExperience_cn());
		set(page, R.id.detail_food, "", job.getFood_lodge_cn());
		set(page, R.id.detail_job_relax, "工作时间：", job.getDetail_job_relax());
		set(page, R.id.probation, "试用期：", job.getProbation());
		set(page, R.id.probation_salary, "试用期薪资：", job.getProbation_salary());
		set(page, R.id.confirm_salary, "转正薪资：", job.getConfirm_salary());
		set(page, R.id.detail_contents, "", job.getResponsibility());
		set(page, R.id.welfare2, "", job.getWelfare());
		set(page, R.id.promotion_chance, "", job.getPromotion_chance());
		set(page, R.id.attention_matters, "", job.getAttention_matters());
		set(page, R.id.detail_otherjob, "", job.getFoodandsleep());
		set(page, R.id.detail_companylooks, "", job.getContents());
		// Final so the map listener can read it. When no address matches, the list is empty, the
		// address text is just the label and a tap does nothing.
		final List<AddressClass> work = addressesOf(address_list, job.getId());
		set(page, R.id.address, "工作地址：", addressText(work));
		// Interview addresses are matched the same way. With none, the interview line is hidden
		// rather than shown with a bare label.
		List<AddressClass> interview = addressesOf(address_interview_list, job.getId());
		set(page, R.id.address_detail, "面试地址：", addressText(interview)).setVisibility(
				interview.isEmpty() ? View.GONE : View.VISIBLE);
		page.findViewById(R.id.address).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!work.isEmpty()) {
					Intent intent = new Intent(context, PoiSearchDemo.class);
					// Only the first matching work address goes to the map, with map_y sent as lat
					// and map_x as lon.
					intent.putExtra("lat", work.get(0).getMap_y());
					intent.putExtra("lon", work.get(0).getMap_x());
					context.startActivity(intent);
				}
			}
		});
		page.findViewById(R.id.detail_company).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CompanyDetail gets the company id and the job's city name.
				Intent intent = new Intent(context, CompanyDetail.class);
				intent.putExtra("company_id", job.getCompany_id());
				intent.putExtra("city_cn", job.getCity_cn());
				context.startActivity(intent);
			}
		});
		page.findViewById(R.id.apply).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ApplyInfo.class);
				// friend_id and friend_name come from the constructor, so every page in this pager
				// applies with the same pair, next to that page's own job and company ids.
				intent.putExtra("friend_id", friend_id);
				intent.putExtra("friend_name", friend_name);
				intent.putExtra("job_id", job.getId());
				intent.putExtra("jobtype_name", job.getProfession());
				intent.putExtra("company_id", job.getCompany_id());
				context.startActivity(intent);
			}
		});
		page.findViewById(R.id.reply_company).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Company_Reply.class);
				intent.putExtra("job_id", job.getId());
				intent.putExtra("company_id", job.getCompany_id());
				context.startActivity(intent);
			}
		});
		page.findViewById(R.id.detail_report).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Report.class);
				intent.putExtra("job_id", job.getId());
				intent.putExtra("company_id", job.getCompany_id());
				context.startActivity(intent);
			}
		});
		// The page must be in the container before it is returned as its own key.
		container.addView(page);
		return page;
	}

	/**
	 * Writes the label followed by the value and turns a null value into an empty string, so label
	 * "薪资：" with a null salary shows "薪资：". Returns the TextView so the caller can chain
	 * setVisibility.
	 */
	private TextView set(View page, int id, String label, String value) {
		TextView text = (TextView) page.findViewById(id);
		text.setText(label + (value == null ? "" : value));
		return text;
	}

	/**
	 * Matching uses exact string equality on the id. A null list or a null jobId yields an empty
	 * list, never null, so callers may test isEmpty before calling get(0).
	 */
	private List<AddressClass> addressesOf(List<AddressClass> addresses, String jobId) {
		List<AddressClass> result = new ArrayList<AddressClass>();
		if (addresses != null) {
			for (AddressClass address : addresses) {
				if (jobId != null && jobId.equals(address.getId())) {
					result.add(address);
				}
			}
		}
		return result;
	}

	/**
	 * Joins the addresses one per line: "A" and "B" give "A\nB", and an empty list gives "".
	 */
	private String addressText(List<AddressClass> addresses) {
		StringBuilder sb = new StringBuilder();
		for (AddressClass address : addresses) {
			if (sb.length() > 0) {
				sb.append("\n");
			}
			sb.append(address.getAddress());
		}
		return sb.toString();
	}
}
