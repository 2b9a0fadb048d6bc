/*
 * Offers a choice of four blood-type radio buttons. Picking one greys all four, colors the picked
 * one, stores its label in the static blood field, reports it through the bloodChoose callback and
 * dismisses the dialog. Done reports the stored label again, and top_back closes without
 * reporting. Both the value and the callback are static, so every instance shares them and they
 * outlive the dialog.
 */
package com.galteza.kl.activity.mydate;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.job_search_scd.R;

public class BloodDialog extends Dialog {
	private RadioGroup blood_choose;
	private Button done;
	private Button top_back;
	private RadioButton blood_A ,blood_B ,blood_AB ,blood_O;
	
	/**
	 * Static, so it keeps the last label chosen in any instance; it is null until the first
	 * choice.
	 */
	public static  String  blood;
	  /**
	   * Static, so setBackJson-style replacement applies to every instance; it is called without a
	   * null check, so setBloodchoose must run before the user picks or presses done.
	   */
	  private static  bloodChoose  bloodchoose;
		private final Context context;
			public BloodDialog(Context context) {
				super(context);
				this.context = context;
			}
			
			public BloodDialog(Context context, int theme) {
				super(context, theme);
				this.context = context;
				
			}
			
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blood_choose);
		// Must follow setContentView, because init looks its views up in that layout.
		init();
		blood_choose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int chackedId) {
				// All four labels are reset to grey first, so only the new choice ends up
				// highlighted.
				setColor();
				int choosed = group.getCheckedRadioButtonId();
				RadioButton abs = (RadioButton) findViewById(choosed);
				blood = (String) abs.getText();
				abs.setTextColor(context.getResources().getColor(R.color.black_list));
				bloodchoose.call(blood);
				BloodDialog.this.dismiss();
			}
		});
		top_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BloodDialog.this.dismiss();
				
			}
		});
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reports whatever blood holds, which may be a value from an earlier dialog or
				// null if nothing was ever chosen.
				bloodchoose.call(blood);
				BloodDialog.this.dismiss();
			}
		});
	}
	
	public void init(){
		blood_choose = (RadioGroup) findViewById(R.id.blood_choose);
		done = (Button) findViewById(R.id.done);
		top_back = (Button) findViewById(R.id.top_back);
		blood_A = (RadioButton) findViewById(R.id.blood_A);
		blood_B = (RadioButton) findViewById(R.id.blood_B);
		blood_AB = (RadioButton) findViewById(R.id.blood_AB);
		blood_O = (RadioButton) findViewById(R.id.blood_O);
	}
	public  void  setBloodchoose(bloodChoose  bloodchoose) {
		BloodDialog.bloodchoose = bloodchoose;
	}
	
	public interface  bloodChoose  {
		void  call(String  a);
	}
	
	public void setColor(){
		blood_A.setTextColor(context.getResources().getColor(R.color.huise));
		blood_B.setTextColor(context.getResources().getColor(R.color.huise));
		blood_AB.setTextColor(context.getResources().getColor(R.color.huise));
		blood_O.setTextColor(context.getResources().getColor(R.color.huise));
	}
}
