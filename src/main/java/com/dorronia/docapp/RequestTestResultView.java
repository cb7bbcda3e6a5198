/*
 * A form view that emails a request for test results. Its done images call postData. That method
 * first runs getAndCheckData, which reads the name, email, phone and comment inputs, picks the
 * recipient and validates them. When valid and the network flag is set, it posts those values as a
 * URL-encoded form to StaticStringURLs.sendMailUrl. The request function and the result function
 * go to MtThread and share the response, check and mLoading fields. On a reply that
 * HttpHelper.request turns into "1", it logs Flurry and Google Analytics events, shows a success
 * toast and clears the form.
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

public class RequestTestResultView extends MtView {
	public static final int VIEW_RESOURCE_ID = R.layout.request_test_view;
	/**
	 * Set by threadFunc and read by uiFunc; null when the request ended in an exception.
	 */
	private HttpResponse response;
	/**
	 * Spinner shown during the request; uiFunc cancels it and resets this field to null.
	 */
	private ProgressDialog mLoading; 
	/**
	 * Both done images get an instance, so either tap submits.
	 */
	private final class RequestTestResultListener implements OnClickListener {
		public void onClick(View v) {
			postData();
		}
	}
	/**
	 * Latest result of getAndCheckData, which uiFunc checks again when the request completes.
	 */
	private boolean check;
	private String mFromName;
	private String mFromEmail;
	private String mfromPhone;
	private String mTestResultComments;
	/**
	 * Recipient for test-result requests, from the first DOCAppMain.mMailData entry.
	 */
	private String mTestResMail;
	/**
	 * Address posted as toemail: mTestResMail, or DOCAppMain.mDefaultMail when that is empty.
	 */
	private String mToEmail;
	public RequestTestResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public RequestTestResultView(Context context) {
		super(context);
	}
	@Override
	public void viewWillAppear() {
		// Listeners are set on each appearance; setOnClickListener replaces the earlier one, so
		// taps are not doubled.
		ImageView done = (ImageView) findViewById(R.id.req_test_done);
		done.setOnClickListener(new RequestTestResultListener());
		
		done = (ImageView) findViewById(R.id.req_test_done_button);
		done.setOnClickListener(new RequestTestResultListener());
	}
	@Override
	public void viewWillDisappear() {
		
	}
	@Override
	public void OnInflated() {
		TextView view = (TextView) findViewById(R.id.req_test_header_text);
		// Unlike the other request views, this one only styles the header and sets no text here.
		view.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		view.setTextColor(Color.DKGRAY);
	}
	/**
	 * Each tap validates first and only then may send. The keyboard is hidden at the end either
	 * way.
	 */
	protected void postData() 
	{
	    // Create a new HttpClient and Post Header
		check = getAndCheckData();    
		
		final HttpClient httpclient = new DefaultHttpClient();
		final HttpPost httppost = new HttpPost(StaticStringURLs.sendMailUrl);
		// With no network or a failed check, no request is built; getAndCheckData has already
		// shown why.
		if(DOCMain.isNetwork && check){  
	    try {
	        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        nameValuePairs .add(new BasicNameValuePair("fromname", mFromName));
	        nameValuePairs    .add(new BasicNameValuePair("fromemail", mFromEmail));
	        nameValuePairs    .add(new BasicNameValuePair("fromphone", mfromPhone));
	        // The comment goes out as testresultcomment, which tells this request apart from the
	        // others posted to the same URL.
	        nameValuePairs .add(new BasicNameValuePair("testresultcomment", mTestResultComments));
	        nameValuePairs    .add(new BasicNameValuePair("toemail", mToEmail));
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        
	        mLoading = new ProgressDialog(getContext());
			mLoading.setMessage("Processing Request ...");
			mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The non-cancelable spinner keeps the user from tapping again until uiFunc closes it.
			mLoading.setCancelable(false);
			mLoading.show();
	        
			VoidFunction threadFunc = new VoidFunction()
			{
				@Override
				public void Function() {
					try {
						// Errors are printed only. response is cleared first, so it is then null,
						// not an earlier reply.
						response = null;
						response = httpclient.execute(httppost);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}};
				// Must run after threadFunc completes, because it reads the response that function
				// stores.
				VoidFunction uiFunc = new VoidFunction()
				{
					@Override
					public void Function() {
						try{
							mLoading.cancel();
							mLoading = null;
					
					// Only the exact string "1" from HttpHelper.request counts as success; other
					// values toast TestResFailed. An exception here is printed and leaves no
					// toast.
					if(check == true && HttpHelper.request(response).equals("1")){
						HashMap<String, String> flurryParams = new HashMap<String, String>();  
                		flurryParams.put("Appeared ", "Contact Us:Request Test Results:Requested for some Test Results");
                		FlurryAgent.logEvent("CONTACT US", flurryParams);
                		
                		Utilities.sendGoogleAnalytics(getContext(), "CONTACT US","CONTACT US","Appeared  " ,"Contact Us:Request Test Results:Requested for some Test Results");
                		
						Toast.makeText(getContext(),StaticData.testResSucc,Toast.LENGTH_SHORT).show();
						// The form is blanked only on success, so failed sends keep the input.
						clearFields();
	        		}
	        		else if(check == true && !(HttpHelper.request(response).equals("1"))){
		    			Toast.makeText(getContext(),StaticData.TestResFailed,Toast.LENGTH_SHORT).show();	
		    		}
						}catch(Exception e){e.printStackTrace();}
						
							}
						};
						// One MtThread per tap, given the request step and then the step that uses
						// its result.
						MtThread thread = new MtThread();
						thread.execute(threadFunc, uiFunc);
	        
    
  
	    } catch (IOException e1) {
	    }	    
	}   
	    
	    // comment is always set by then, because getAndCheckData runs at the top of postData;
	    // keyboard errors are ignored.
	    try {
			InputMethodManager imn = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imn.hideSoftInputFromWindow(comment.getWindowToken(), 0);
		} catch (Exception e1) {}
	}
	/**
	 * Resets all four inputs to empty text and points comment at the current input.
	 */
	protected void clearFields() {
		EditText mName = (EditText) findViewById(R.id.req_test_name);
		EditText fMail = (EditText) findViewById(R.id.req_test_e_mail);
		EditText phone = (EditText) findViewById(R.id.req_test_phone);
		comment = (EditText) findViewById(R.id.req_test_comment);

		mName.setText("");
		fMail.setText("");
		phone.setText("");
		comment.setText("");
	}
	/**
	 * Field, not local, so postData can take its window token to hide the keyboard.
	 */
	EditText comment;
	/**
	 * Returns true only when all rules pass. As a side effect it stores the sender values and
	 * mToEmail that postData posts, so it must run first.
	 */
	private boolean getAndCheckData() {
		 mTestResMail =  DOCAppMain.mMailData.get(0).mTestResMail;
	        
	        // Example: an empty mTestResMail sends to DOCAppMain.mDefaultMail; any other value is
	        // used directly.
	        if(mTestResMail.equals("")){
	        	mToEmail=DOCAppMain.mDefaultMail;
	        }else{
	        	mToEmail = mTestResMail;
	        }
			EditText mName = (EditText) findViewById(R.id.req_test_name);
			EditText fMail = (EditText) findViewById(R.id.req_test_e_mail);
			EditText phone = (EditText) findViewById(R.id.req_test_phone);
			 comment = (EditText) findViewById(R.id.req_test_comment);
		
			// Values are not trimmed, so text of only spaces passes the empty checks.
			mFromName = mName.getEditableText().toString();
			mFromEmail = fMail.getEditableText().toString();
			mfromPhone = phone.getEditableText().toString();
			mTestResultComments = comment.getEditableText().toString();
			
			Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
			Matcher matcher = pattern.matcher(mFromEmail);
			boolean matchFound = matcher.matches();
			
			boolean result = true;
			// Rules are tested in order, and only the first failure is toasted: network, name,
			// email, phone, comment, then email format.
			if (!DOCMain.isNetwork){
			result = false;
			Toast.makeText(getContext(), StaticData.testResNoNetwork, Toast.LENGTH_SHORT).show();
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
			else if (mTestResultComments.equals("")) {
				result = false;
				Toast.makeText(getContext(), StaticData.checkTestComment, Toast.LENGTH_SHORT).show();
			}
			else if (!matchFound){
					result = false;
			    	Toast.makeText(getContext(),StaticData.invalidEmailId,Toast.LENGTH_SHORT).show();
			}
			return result;
	}
}
