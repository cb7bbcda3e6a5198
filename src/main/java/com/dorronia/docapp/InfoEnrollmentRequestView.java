/*
 * Collects a name, email, phone and note from the form and posts them with a recipient address as
 * a URL-encoded form to sendMailUrl. viewWillAppear fills an empty recipient from the doc's about
 * data and wires the done image to postData. postData validates through getAndCheckData, shows a
 * blocking spinner and runs the HTTP call through MtThread; the follow-up reports the reply with a
 * toast. The form values, the check flag and the reply are instance fields shared between postData
 * and the two MtThread functions.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtView;
import com.mt.mtframework.VoidFunction;

import java.io.IOException;
import java.util.ArrayList;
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

public class InfoEnrollmentRequestView extends MtView{
	
	public static final int VIEW_RESOURCE_ID = R.layout.info_enrollment_request_view;
	/**
	 * Filled from the form by getAndCheckData right before each post.
	 */
	public String mFromName;
	public String mFromEmail;
	public String mfromPhone;
	public String mNote;
	/**
	 * Recipient address; it must be non-null when the view appears, since it is compared to ""
	 * there.
	 */
	public String mToEmail;
	/**
	 * Result of the last validation; postData returns before any thread starts when it is false.
	 */
	boolean check;
	/**
	 * Reply to the last post, written by the background function and read by the follow-up.
	 */
	HttpResponse response;
	
	private ProgressDialog mLoading;

	public InfoEnrollmentRequestView(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public InfoEnrollmentRequestView(Context context) {
		super(context);
	}

	@Override
	public void OnInflated() {
		
		TextView text = (TextView) findViewById(R.id.info_en_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText("Enrollment Request");
		
		
	}

	@Override
	public void viewWillAppear() {
		
		// An empty recipient is replaced with the email of the first record getDocInfo returns for
		// this doc; an address the caller set is kept.
		if (mToEmail.equals("")){

			AboutDataHolder mAboutDataHolder = AboutDataHolder.getDocInfo(StaticData.varDocId, true).get(0);					
			mToEmail = mAboutDataHolder.mEmail;
		}
		ImageView imageView = (ImageView) findViewById (R.id.info_en_done);
		imageView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				postData();		
			}
		});
		
	}
	
	/**
	 * Builds the POST from the form fields and, when they pass the checks, sends it on a background
	 * thread. The spinner blocks input until the reply is handled.
	 */
	public void postData() {
		
		final HttpClient httpclient = new DefaultHttpClient();
		final HttpPost httppost = new HttpPost(StaticStringURLs.sendMailUrl);
		try {
			// Read the form fields before they are put into the request; a form that fails its
			// checks is not sent
			check = getAndCheckData();
			if (!check) return;
			
			// Five pairs are sent; toemail carries the recipient chosen in viewWillAppear.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			
			nameValuePairs.add(new BasicNameValuePair("fromname", mFromName));
			nameValuePairs.add(new BasicNameValuePair("fromemail", mFromEmail));
			nameValuePairs.add(new BasicNameValuePair("fromphone", mfromPhone));
			nameValuePairs.add(new BasicNameValuePair("note", mNote));
			nameValuePairs.add(new BasicNameValuePair("toemail", mToEmail));

			// Form encoding escapes each value, so a note such as "a&b c" goes as "note=a%26b+c"
			// and stays one field.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			
			mLoading = new ProgressDialog(this.getContext());
			mLoading.setMessage("Processing Request ...");
			mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mLoading.setCancelable(false);
			mLoading.show();
			
			VoidFunction threadFunc = new VoidFunction() {
				public void Function() {						
					try {	
						// Execute HTTP Post Request; a failed one leaves no reply, not an earlier one
						response = null;
						response = httpclient.execute(httppost);
					}
					catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}			
				}
			};
			
			VoidFunction uiFunc = new VoidFunction() {
				public void Function() {
					try {	
						
						// The spinner is dismissed first, so it goes away even when reading the
						// reply throws; such errors are only printed.
						mLoading.cancel();
						mLoading = null;
						
						// A reply of "1" counts as success and clears the form for a new request.
						// Any other reply shows the failure toast and keeps the entries so the
						// user can send again.
						if (check && HttpHelper.request(response).equals("1")){
							Toast.makeText(InfoEnrollmentRequestView.this.getContext(), StaticData.reqSuccSent, Toast.LENGTH_SHORT).show();
							clearFields();
						} else if (check && !HttpHelper.request(response).equals("1")){
							Toast.makeText(InfoEnrollmentRequestView.this.getContext(), StaticData.reqInfoFailed, Toast.LENGTH_SHORT).show();
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			new MtThread().execute(threadFunc,uiFunc);

						
		} catch (IOException e) {
			
		}
	}
	
	/**
	 * Empties the four inputs after a successful send; mToEmail is left as it is.
	 */
	protected void clearFields() {
		
		EditText name = (EditText) findViewById(R.id.info_en_name);
		EditText fMail = (EditText) findViewById(R.id.info_en_e_mail);
		EditText phone = (EditText) findViewById(R.id.info_en_phone);
		EditText note = (EditText) findViewById(R.id.info_en_note);
		
		name.setText("");
		fMail.setText("");
		phone.setText("");
		note.setText("");
		
	}

	/**
	 * Copies the four inputs into the m-fields, then runs the tests in a fixed order and shows
	 * only the first failing test's toast: no network, then empty name, empty email, empty phone
	 * and finally a bad email. The note may be empty.
	 */
	private boolean getAndCheckData(){
		
		boolean valid = false;
		
		EditText name = (EditText) findViewById(R.id.info_en_name);
		EditText fMail = (EditText) findViewById(R.id.info_en_e_mail);
		EditText phone = (EditText) findViewById(R.id.info_en_phone);
		EditText note = (EditText) findViewById(R.id.info_en_note);
		
		mFromName = name.getEditableText().toString();
		mFromEmail = fMail.getEditableText().toString();
		mfromPhone = phone.getEditableText().toString();
		mNote = note.getEditableText().toString();
		
		Pattern pattern;
		Matcher matcher;
		
		pattern = Pattern.compile(".+@.+\\.[a-z]+");
		matcher = pattern.matcher(mFromEmail);
		boolean matchFound = matcher.matches();

		if (!DOCMain.isNetwork){
			Toast.makeText(this.getContext(), StaticData.enrNoNetwork, Toast.LENGTH_SHORT).show();
		} else if (mFromName.equals("")){
			Toast.makeText(this.getContext(), StaticData.enterName, Toast.LENGTH_SHORT).show();
		} else if (mFromEmail.equals("")){
			Toast.makeText(this.getContext(), StaticData.enterEmail, Toast.LENGTH_SHORT).show();
		} else if (mfromPhone.equals("")){
			Toast.makeText(this.getContext(), StaticData.enterPhone, Toast.LENGTH_SHORT).show();
		} else if (!matchFound){
			Toast.makeText(this.getContext(), StaticData.invalidEmailId, Toast.LENGTH_SHORT).show();
		} else{
			valid = true;
		} 
		
		return valid;
	}

	@Override
	public void viewWillDisappear() {

	}
}
