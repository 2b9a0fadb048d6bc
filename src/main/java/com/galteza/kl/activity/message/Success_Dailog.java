/*
 * Wraps a Dialog built from the success_dialog layout, with a message and one button. The
 * constructor builds the views and, when sing is 1, sets a fixed message. The button passes a
 * fixed string to the callback and then dismisses the dialog. setDialogCallback must be called
 * before the button is pressed, and show() displays the dialog.
 */
package com.galteza.kl.activity.message;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.job_search_scd.R;

public class Success_Dailog {

	private Context context;
	private Dialog dialog;
	private TextView conversion_success;
	private Button get_more_integral;
	private String markvalue = "";

	// 自定义回调接口
	public interface Dialogcallback {
		public void dialogdo(String markvalue);
	}

	private Dialogcallback dialogcallback;

	public Success_Dailog(Context con,int sing) {
		this.context = con;
		setUpView();
		// Any other sing keeps the layout's own text; setContent can replace it later.
		if (sing==1) {
			conversion_success.setText("恭喜你成功兑换了xx话费！再接再厉，赚取更多的积分，兑换更多奖励");
		}
		get_more_integral.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This local shadows the field, so getText keeps returning the field's initial "".
				String markvalue = "跳转到获得更多积分页面";
				dialogcallback.dialogdo(markvalue);
				dismiss();
			}
		});
	}

	public void setUpView() {
		dialog = new Dialog(context, R.style.dialog);
		dialog.setContentView(R.layout.success_dialog);
		conversion_success = (TextView) dialog
				.findViewById(R.id.conversion_success);
		get_more_integral = (Button) dialog
				.findViewById(R.id.get_more_integral);
	}

	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	public void setContent(String content) {
		this.conversion_success.setText(content);
	}

	public String getText() {
		return markvalue;
	}

	public void show() {
		dialog.show();
	}

	public void hide() {
		dialog.hide();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
