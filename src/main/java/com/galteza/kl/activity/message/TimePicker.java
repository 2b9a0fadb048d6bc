/*
 * Activity that only shows the activity_poisearch layout and has no behaviour of its own.
 */
package com.galteza.kl.activity.message;

import android.app.Activity;
import android.os.Bundle;

import com.example.job_search_scd.R;

public class TimePicker extends Activity {
	 /** Called when the activity is first created. */
    @Override  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_poisearch);  
    }  
}
