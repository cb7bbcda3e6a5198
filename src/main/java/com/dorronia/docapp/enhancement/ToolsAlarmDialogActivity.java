/*
 * Shows the message carried by an alarm notification in a dialog-style screen and closes when its
 * button is pressed; the extras come from the intent built in
 * DocAppAlarmServiceNew.showNotification, and only the message is displayed.
 */
package com.dorronia.docapp.enhancement;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;

public class ToolsAlarmDialogActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		 // requestWindowFeature must be called before setContentView or Android throws; the left
		 // icon drawable can only be set once the content exists.
		 requestWindowFeature(Window.FEATURE_LEFT_ICON);
		 setContentView(R.layout.tools_alram_dialog_activity);
		 getWindow().setTitle("This is just a test");
		 getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_alert);
		 int notificationID = getIntent().getIntExtra("notificationID",0);
		 String notificationTitle = getIntent().getStringExtra("title");
		 String notificationMsg = getIntent().getStringExtra("message");

		 try
		 {
			 ((TextView) findViewById(R.id.text)).setText(notificationMsg);
		 }
		 catch(Exception ex)
		 {
			 ((TextView) findViewById(R.id.text)).setText("");
		 }
		 
		 Button button = (Button) findViewById(R.id.add);
		 button.setOnClickListener(new View.OnClickListener()
		 {
			@Override
			public void onClick(View v)
			{
				finish();
			}
		 });
	}

}
