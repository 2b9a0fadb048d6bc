/*
 * Shows a two-button dialog in which each button closes the dialog and opens a different activity.
 * The layout and both listeners are attached in onCreate, so the buttons exist only once the
 * dialog is shown. Each intent is started from the stored context with FLAG_ACTIVITY_CLEAR_TOP, so
 * activities above an existing instance of the target are removed.
 */
package com.galteza.kl.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.example.job_search_scd.R;
import com.galteza.kl.activity.Everyday_Job;
import com.galteza.kl.activity.StartedBy;

public class Two_Button_Dialog extends Dialog{

	Button dialog_button_cancel, dialog_button_ok;	
	/**
	 * Should be an Activity context, because the intents started here do not add
	 * FLAG_ACTIVITY_NEW_TASK.
	 */
	Context context;
	public Two_Button_Dialog(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * theme is a style resource id passed straight through to Dialog.
	 */
	public Two_Button_Dialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.two_button_dialog);
		dialog_button_cancel = (Button) findViewById(R.id.dialog_button_cancel);
		dialog_button_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The cancel button goes to StartedBy, and the ok button below goes to
				// Everyday_Job.
				dismiss();
				Intent intent = new Intent(context,StartedBy.class);
				intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		});
		
		dialog_button_ok = (Button) findViewById(R.id.dialog_button_ok);
		dialog_button_ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				Intent intent = new Intent(context, Everyday_Job.class);
				intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(intent);
			}
		});		
	}
}
