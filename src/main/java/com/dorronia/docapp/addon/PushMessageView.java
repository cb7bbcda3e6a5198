/*
 * Shows a push notification as an alert dialog, titled and worded from the "title" and "message"
 * intent extras, and finishes when Ok is pressed.
 */
package com.dorronia.docapp.addon;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.cloudninedevelopmentllc.RosaTang_170.R;

public class PushMessageView extends Activity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showDialog(1);
	}

	@Override
	public void onClick(View v)
	{
		// Every click finishes the activity; message_ok_button and any other view behave alike.
		switch (v.getId())
		{
			case R.id.message_ok_button:
				finish();
				break;
			default:
				finish();
		}		
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;
		
		// Only id 1, the one requested in onCreate, builds a dialog; any other id returns null.
		switch (id) {
        case 1:
        	String title = getIntent().getStringExtra("title");
        	String message = getIntent().getStringExtra("message");
        	
        	dialog = new AlertDialog.Builder(this)
        	   .setIcon(R.drawable.push_notification)
        	   .setTitle(title)
        	   .setMessage(message)
        	   .setPositiveButton("Ok", new DialogInterface.OnClickListener()
        	   {
        	       public void onClick(DialogInterface dialog, int whichButton)
        	       {
        	           // Ok finishes the whole activity, not only the dialog.
        	           PushMessageView.this.finish();
        	       }
        	   })
        	   .create();
        	
            break;
        default:
            dialog = null;
        }
        return dialog;
	}
}
