/*
 * Shows a form for requesting or changing an appointment and sends its contents to the practice as
 * an HTTP form post. When the view appears, the done button and the send image both call postData.
 * postData runs getAndCheckData to read the four fields and choose the recipient address. If
 * validation passed, it posts the form behind a blocking spinner and reports the result with a
 * toast. The field values, the recipient and the validation flag live in instance fields:
 * getAndCheckData fills them, and postData and its callbacks read them afterwards.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.DOCAppMain;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class MakeAppointmentView extends MtView {
	/**
	 * Reply to the last post; the request callback writes it and the UI callback in postData reads
	 * it.
	 */
	private HttpResponse response;
	private ProgressDialog mLoading;
	private String mFromName;
	private String mFromEmail;
	private String mfromPhone;
	private String mToEmail;
	private String mAppointMail;
	private String mAppointComments;
	/**
	 * Result of the last validation; besides gating the post, it is read again inside the UI
	 * callback before either toast is shown.
	 */
	private boolean check;
	/**
	 * Comment field, looked up in getAndCheckData and clearFields; postData uses its window token
	 * to hide the keyboard.
	 */
	EditText comment;

	public static final int VIEW_RESOURCE_ID = R.layout.make_appointment_view;

	public MakeAppointmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MakeAppointmentView(Context context) {
		super(context);
	}

	@Override
	public void OnInflated() {
		TextView headertxt = (TextView) findViewById(R.id.req_test_header_text);
		
		headertxt.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		headertxt.setTextColor(Color.DKGRAY);
		headertxt.setText("Make/Change Appointment");
		
		
	}

	@Override
	public void viewWillAppear() {
		// The header style and both click listeners are set again each time the view appears, so
		// sending keeps working after the view is shown again.
		TextView headertxt = (TextView) findViewById(R.id.req_record_header_text);
		
		headertxt.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		headertxt.setTextColor(Color.DKGRAY);
		headertxt.setText("Make/Change Appointment");
		
		
		ImageView done_btn = (ImageView) findViewById(R.id.req_record_done_button);
		
			done_btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					postData();
				}
			});
		
		
		// A second control wired to the same send action as the done button.
		ImageView sendId = (ImageView) findViewById(R.id.req_record_done);
		sendId.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				postData();
			}
		});
	}

	@Override
	public void viewWillDisappear() {
		
	}

	/**
	 * Validates the form, posts it if valid and the network flag is set, then hides the keyboard. The
	 * success or failure toast and the field clearing happen only when validation passed.
	 */
	protected void postData() {

		check = getAndCheckData();
		System.out.println("\n check value ::  "+check);
		
		// Client and request are built before the check so the callbacks can capture them as
		// finals; nothing is sent unless the check below passes.
		final HttpClient httpclient = new DefaultHttpClient();
		final HttpPost httppost = new HttpPost(StaticStringURLs.sendMailUrl);
		if (check && DOCMain.isNetwork) {
			try {
				// Six form fields are sent; the fifth carries a fixed value from StaticData under
				// its own key, and the last is the recipient chosen in getAndCheckData.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

				nameValuePairs.add(new BasicNameValuePair("fromname", mFromName));
				nameValuePairs.add(new BasicNameValuePair("fromemail",mFromEmail));
				nameValuePairs.add(new BasicNameValuePair("fromphone",mfromPhone));
				nameValuePairs.add(new BasicNameValuePair("appcomments",mAppointComments));
				nameValuePairs.add(new BasicNameValuePair("JaneDoe", StaticData.appointRosaTangvalue));
				nameValuePairs.add(new BasicNameValuePair("toemail", mToEmail));

				// Building the form entity can throw an encoding exception, which is the
				// IOException caught below; in that case no dialog is shown and nothing is sent.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				mLoading = new ProgressDialog(getContext());
				
				mLoading.setMessage("Processing Request ...");
				mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// The dialog is not cancelable, so the spinner stays on screen until uiFunc
				// cancels it after the request.
				mLoading.setCancelable(false);
				mLoading.show();

				
				VoidFunction threadFunc = new VoidFunction() {
					@Override
					public void Function() {
						try {
							// Stored in a field so uiFunc can read it after this function
							// finishes. Cleared first, so a failed post reads as no reply.
							response = null;
							response = httpclient.execute(httppost);
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				};

				VoidFunction uiFunc = new VoidFunction() {
					@Override
					public void Function() {
						try {
							
							// The dialog is closed before the reply is checked, so it goes away
							// even if reading the reply throws.
							mLoading.cancel();
							mLoading = null;

							// The request counts as accepted only when the helper returns the text
							// 1. Any other text gives the failure toast and leaves the fields
							// filled, so the user can retry.
							if (check && HttpHelper.request(response).equals("1")) {
								HashMap<String, String> logEventMap2 = new HashMap<String, String>();
								logEventMap2.put("Appeared ","Contact Us:Request Test Results:Requested for some Test Results");
								FlurryAgent.logEvent("CONTACT US",logEventMap2);
								
								Toast.makeText(getContext(),StaticData.testResSucc, Toast.LENGTH_SHORT).show();
								clearFields();
							} 
							
							else if (check && !(HttpHelper.request(response).equals("1"))) {
								Toast.makeText(getContext(),StaticData.TestResFailed, Toast.LENGTH_SHORT).show();
							} 

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				new MtThread().execute(threadFunc, uiFunc);
			} catch (IOException e) {
				
			}
		}
		
		// Runs whatever the validation result; getAndCheckData has set comment by this point, and
		// any failure while hiding the keyboard is ignored.
		try {
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
		} 
		catch(Exception e) {
			
		}
	}

	/**
	 * Empties the four input fields after a successful send; it looks up the views itself rather
	 * than relying on an earlier lookup.
	 */
	protected void clearFields() {

		EditText txtName = (EditText) findViewById(R.id.req_record_name);
		EditText txtfromemail = (EditText) findViewById(R.id.req_record_e_mail);
		EditText txtfromPhone = (EditText) findViewById(R.id.req_record_phone);
		comment = (EditText) findViewById(R.id.req_record_comment);

		txtName.setText("");
		txtfromemail.setText("");
		txtfromPhone.setText("");
		comment.setText("");
	}

	/**
	 * Reads the form into the fields, chooses the recipient and validates, storing the result in
	 * check and returning it. Checks run in this order, and only the first failure gets a toast:
	 * network, name, email, phone, comments, then email format.
	 */
	private boolean getAndCheckData() {
		
		// Uses the appointment address of the first mail record; when that address is empty, the
		// app's default mail is used instead.
		mAppointMail = DOCAppMain.mMailData.get(0).mAppointMail;
		
		if (mAppointMail.equals("")) {
			mToEmail = DOCAppMain.mDefaultMail;
		} else {
			mToEmail = mAppointMail;
		}
		
		EditText txtName = (EditText) findViewById(R.id.req_record_name);
		EditText txtfromemail = (EditText) findViewById(R.id.req_record_e_mail);
		EditText txtfromPhone = (EditText) findViewById(R.id.req_record_phone);
		comment = (EditText) findViewById(R.id.req_record_comment);

		mFromName = txtName.getEditableText().toString();
		mFromEmail = txtfromemail.getEditableText().toString();
		mfromPhone = txtfromPhone.getEditableText().toString();
		mAppointComments = comment.getEditableText().toString();

		Pattern p = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher m = p.matcher(mFromEmail);
		boolean result = m.matches();
		// Without a network, validation fails before any field is tested and shows its own toast.
		if(!DOCMain.isNetwork)
		{
			Toast.makeText(getContext(),StaticData.appointNoNetwork, Toast.LENGTH_SHORT).show();
			return check = false;
		}
		else if (mFromName.equals(""))
		{
			Toast.makeText(getContext(),StaticData.enterName, Toast.LENGTH_SHORT).show();
			check = false;
		}

		else if (mFromEmail.equals(""))
		{
			Toast.makeText(getContext(),StaticData.enterEmail, Toast.LENGTH_SHORT).show();
			check = false;
		}
		
		else if (mfromPhone.equals(""))
		{
			Toast.makeText(getContext(),StaticData.enterPhone, Toast.LENGTH_SHORT).show();
			check = false;
		}
		
		else if (mAppointComments.equals(""))
		{
			Toast.makeText(getContext(),StaticData.enterReqInfo, Toast.LENGTH_SHORT).show();
			check = false;
		}
		else if (result == false)
		{
			Toast.makeText(getContext(),StaticData.invalidEmailId, Toast.LENGTH_SHORT).show();
			check = false;
		}
		else
		{
			check = true;
		}
		return check;
	}
}
