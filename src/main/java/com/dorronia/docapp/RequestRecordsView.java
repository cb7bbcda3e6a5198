/*
 * A form view that emails a records request. Tapping either done image runs postData, which calls
 * getAndCheckData to read the name, email, phone and comment inputs, choose a recipient and
 * validate. If that passes, it posts the values as a URL-encoded form to
 * StaticStringURLs.sendMailUrl. The request runs in threadFunc and the outcome is handled in
 * uiFunc, both handed to MtThread; they share the response, check and mLoading fields. A reply
 * that HttpHelper.request maps to "1" logs Flurry and Google Analytics events, shows a success
 * toast and empties the form.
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
import com.dorronia.docapp.addon.Utilities;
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

public class RequestRecordsView extends MtView {
	public static int VIEW_RESOURCE_ID = R.layout.request_records_view;
	/**
	 * Written by threadFunc and read by uiFunc; holds the latest reply, or null when the request
	 * threw.
	 */
	private HttpResponse response;
	/**
	 * Spinner for the request in flight: created in postData, then cancelled and cleared in
	 * uiFunc.
	 */
	private ProgressDialog mLoading;
	/**
	 * Both done images get this listener, so either one submits the same form.
	 */
	private final class RequrestRecordsListener implements OnClickListener {
		public void onClick(View v) {
			postData();
		}
	}
	/**
	 * Result of the latest getAndCheckData call; uiFunc tests it again after the request.
	 */
	private boolean check;
	private String mFromName;
	private String mFromEmail;
	private String mfromPhone;
	private String mRecordComments;
	/**
	 * Recipient set up for record requests, from the first DOCAppMain.mMailData entry.
	 */
	private String mRecordMail;
	/**
	 * Address posted as toemail: mRecordMail, or DOCAppMain.mDefaultMail when that is empty.
	 */
	private String mToEmail;
	
	public RequestRecordsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public RequestRecordsView(Context context) {
		super(context);
	}
	@Override
	public void viewWillAppear() {
		// setOnClickListener replaces any earlier listener, so attaching again on each appearance
		// leaves one per image.
		ImageView done = (ImageView) findViewById(R.id.req_record_done);
		done.setOnClickListener(new RequrestRecordsListener());
		
		done = (ImageView) findViewById(R.id.req_record_done_button);
		done.setOnClickListener(new RequrestRecordsListener());
	}
	@Override
	public void viewWillDisappear() {
		
	}
	@Override
	public void OnInflated() {
		TextView view = (TextView) findViewById(R.id.req_record_header_text);
		view.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		view.setTextColor(Color.DKGRAY);
		view.setText(R.string.requestrecords);
	}
	/**
	 * Validation runs first so the fields are filled and any error toast is shown before network
	 * work. The keyboard is hidden at the end whether or not a request went out.
	 */
	protected void postData() 
	{
	    // Create a new HttpClient and Post Header
		check = getAndCheckData();
		
	    final HttpClient httpclient = new DefaultHttpClient();
	    final HttpPost httppost = new HttpPost(StaticStringURLs.sendMailUrl);
	    // Nothing is sent unless the network flag is set and every check passed; getAndCheckData
	    // has already toasted the reason otherwise.
	    if(DOCMain.isNetwork && check){
	    try {
	        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        nameValuePairs.add(new BasicNameValuePair("fromname", mFromName));
	        nameValuePairs.add(new BasicNameValuePair("fromemail", mFromEmail));
	        nameValuePairs.add(new BasicNameValuePair("fromphone", mfromPhone));
	        // The comment key marks the request type: the other request views post to the same URL
	        // with their own comment key.
	        nameValuePairs.add(new BasicNameValuePair("medicalrecordcomment", mRecordComments));
	        nameValuePairs.add(new BasicNameValuePair("toemail", mToEmail));
	        
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        
	        mLoading = new ProgressDialog(getContext());
			mLoading.setMessage("Processing Request ...");
			mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The user cannot dismiss the spinner and tap again; only uiFunc closes it.
			mLoading.setCancelable(false);
			mLoading.show();
	        

			// Execute HTTP Post Request
			VoidFunction threadFunc = new VoidFunction()
			{
				@Override
				public void Function() {
					try {
						// Exceptions are only printed. response is cleared first, so it is then
						// null, not an earlier reply.
						response = null;
						response = httpclient.execute(httppost);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}};
				// Reads the response that threadFunc writes, so it depends on running after that
				// function ends.
				VoidFunction uiFunc = new VoidFunction()
				{
					@Override
					public void Function() {
						try{
							mLoading.cancel();
							mLoading = null;
							
							// Success needs HttpHelper.request on the reply to return "1". Any
							// other value gives the failure toast. An exception here is only
							// printed, and then no toast is shown.
							if(check==true && HttpHelper.request(response).equals("1")){
								HashMap<String, String> flurryParams = new HashMap<String, String>();  
		                		flurryParams.put("Appeared ", "Contact Us:Request Records:Requested for Records");
		                		FlurryAgent.logEvent("CONTACT US", flurryParams);
		                		
		                		Utilities.sendGoogleAnalytics(getContext(), "CONTACT US","CONTACT US","Appeared:  " ,"Contact Us:Request Records:Requested for Records");
								
								Toast.makeText(getContext(),StaticData.recordSucc,Toast.LENGTH_SHORT).show();
								// Inputs are emptied only on success, so a failed request keeps
								// what the user typed.
								clearFields();
							}
							else if(check== true && !(HttpHelper.request(response).equals("1"))){
								Toast.makeText(getContext(),StaticData.recordFailed,Toast.LENGTH_SHORT).show();			    		
							}
						}catch(Exception e){e.printStackTrace();}

					}
				};
				MtThread thread = new MtThread();
				thread.execute(threadFunc, uiFunc);
				
	   } catch (IOException e1) {
		   Toast.makeText(getContext(),StaticData.recordFailed,Toast.LENGTH_SHORT).show();
	   }
	    
    }	
	   
	    // Uses the comment field that getAndCheckData sets, which postData always calls first. A
	    // failure to hide the keyboard is ignored.
	    try {
					InputMethodManager imn =
						(InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imn.hideSoftInputFromWindow(comment.getWindowToken(), 0);
				} catch (Exception e1) {
				}
  }
	/**
	 * Looks the inputs up again and blanks them, also pointing comment at the same input.
	 */
	protected void clearFields() {
		EditText mName = (EditText) findViewById(R.id.req_record_name);
		EditText fMail = (EditText) findViewById(R.id.req_record_e_mail);
		EditText phone = (EditText) findViewById(R.id.req_record_phone);
		comment = (EditText) findViewById(R.id.req_record_comment);

		mName.setText("");
		fMail.setText("");
		phone.setText("");
		comment.setText("");
	}
	EditText comment;
	/**
	 * Returns true only when every rule passes. It also fills the sender fields and mToEmail that
	 * postData posts, so it must run before the form is built.
	 */
	private boolean getAndCheckData() {
		   mRecordMail =  DOCAppMain.mMailData.get(0).mReqRecordMail;
	        
	        // Example: an empty mReqRecordMail sends to DOCAppMain.mDefaultMail; any other value
	        // is used as is.
	        if(mRecordMail.equals("")){
	        	mToEmail=DOCAppMain.mDefaultMail;
	        }else{
	        	mToEmail = mRecordMail;
	        }
			
			EditText mName = (EditText) findViewById(R.id.req_record_name);
			EditText fMail = (EditText) findViewById(R.id.req_record_e_mail);
			EditText phone = (EditText) findViewById(R.id.req_record_phone);
			comment = (EditText) findViewById(R.id.req_record_comment);
		
			// Text is read as typed and not trimmed, so a field holding one space passes the empty
			// checks.
			mFromName = mName.getEditableText().toString();
			mFromEmail = fMail.getEditableText().toString();
			mfromPhone = phone.getEditableText().toString();
			mRecordComments = comment.getEditableText().toString();
			
			Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
			Matcher matcher = pattern.matcher(mFromEmail);
			boolean matchFound = matcher.matches();
			
			boolean result = true;
			// Rules are tried in this order, and only the first failure is toasted: network, name,
			// email, phone, comment, then email format.
			if (!DOCMain.isNetwork){
				result = false;
				Toast.makeText(getContext(), StaticData.recordsNoNetwork, Toast.LENGTH_SHORT).show();
			}
			else if (mFromName.equals("")) {
				result = false;
				Toast.makeText(getContext(), StaticData.enterName, Toast.LENGTH_SHORT).show();
			}
			else if (mFromEmail.equals("")) {
				result = false;
				Toast.makeText(getContext(), StaticData.enterEmail, Toast.LENGTH_SHORT).show();
			}
			else if (mfromPhone.equals("")) {
				result = false;
				Toast.makeText(getContext(), StaticData.enterPhone, Toast.LENGTH_SHORT).show();
			}
			else if (mRecordComments.equals("")) {
				result = false;
				Toast.makeText(getContext(), StaticData.checkRecordComment, Toast.LENGTH_SHORT).show();
			}
			else if (!matchFound){
				result = false;
		    	Toast.makeText(getContext(),StaticData.invalidEmailId,Toast.LENGTH_SHORT).show();
			}
		return result;
	}
}
