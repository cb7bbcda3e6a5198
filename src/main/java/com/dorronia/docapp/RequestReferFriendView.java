/*
 * A form view that emails a refer-someone request. Either done image calls postData. That method
 * runs getAndCheckData to read the inputs, pick the recipient and validate. If the check passes
 * and the network flag is set, it posts a URL-encoded form to StaticStringURLs.sendMailUrl. A
 * request function and a result function go to MtThread and communicate through the response,
 * check and mLoading fields. The result function shows a success toast, logs Flurry and Google
 * Analytics events and clears the inputs only when HttpHelper.request returns "1" for the reply.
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

public class RequestReferFriendView extends MtView {
	public static final int VIEW_RESOURCE_ID = R.layout.request_refer_friend_view;
	
	/**
	 * Shared between threadFunc, which sets it, and uiFunc, which reads it; null when the request
	 * threw.
	 */
	private HttpResponse response;
	/**
	 * Non-cancelable spinner created per submit and cleared by uiFunc once the request has
	 * finished.
	 */
	private ProgressDialog mLoading;
	/**
	 * One listener class serves both done images; each tap runs the full submit.
	 */
	private final class RequestReferFriendListener implements OnClickListener {
		public void onClick(View v) {
			postData();
		}
	}
	
	/**
	 * Holds getAndCheckData's latest verdict so uiFunc can test it again.
	 */
	private boolean check;
	private String mFromName;
	private String mFromEmail;
	private String mfromPhone;
	private String mReferFriendComments;
	/**
	 * Refer-someone recipient, taken from the first entry of DOCAppMain.mMailData.
	 */
	private String mRefFriendMail;
	/**
	 * Address sent as toemail: mRefFriendMail, or DOCAppMain.mDefaultMail when that is empty.
	 */
	private String mToEmail;
	
	public RequestReferFriendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public RequestReferFriendView(Context context) {
		super(context);
	}
	@Override
	public void viewWillAppear() {
		// Each appearance sets a fresh listener on both images, replacing the previous one.
		ImageView done = (ImageView) findViewById(R.id.req_refer_friend_done);
		done.setOnClickListener(new RequestReferFriendListener());
		
		done = (ImageView) findViewById(R.id.req_refer_friend_done_button);
		done.setOnClickListener(new RequestReferFriendListener());
	}
	@Override
	public void viewWillDisappear() {
		
	}
	@Override
	public void OnInflated() {
		TextView view = (TextView) findViewById(R.id.req_refer_friend_header_text);
		view.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		view.setTextColor(Color.DKGRAY);
		view.setText(R.string.refersomeone);
	}
	/**
	 * Validates before anything else, so the posted fields are fresh and errors show at once. The
	 * soft keyboard is hidden at the end on every path.
	 */
	protected void postData() 
	{
	    // Create a new HttpClient and Post Header
		check = getAndCheckData();

		final HttpClient httpclient = new DefaultHttpClient();
		final HttpPost httppost = new HttpPost(StaticStringURLs.sendMailUrl);
		// When either gate fails, no request is made; the reason was already toasted by
		// getAndCheckData.
		if(DOCMain.isNetwork && check){
	    try {
	    	final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
	        nameValuePairs.add(new BasicNameValuePair("fromname", mFromName));
	        nameValuePairs.add(new BasicNameValuePair("fromemail", mFromEmail));
	        nameValuePairs.add(new BasicNameValuePair("fromphone", mfromPhone));
	        // The comment is posted as referafriendcomment; the other request views post to the
	        // same URL with their own comment key.
	        nameValuePairs.add(new BasicNameValuePair("referafriendcomment", mReferFriendComments));
	        nameValuePairs.add(new BasicNameValuePair("toemail", mToEmail));
	        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	        
	        mLoading = new ProgressDialog(getContext());
			mLoading.setMessage("Processing Request ...");
			mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mLoading.setCancelable(false);
			// The spinner cannot be dismissed by the user; it stays until uiFunc cancels it.
			mLoading.show();
			
			VoidFunction threadFunc = new VoidFunction()
			{
				@Override
				public void Function() {
					try {
						// Errors are only printed. response is cleared first, so it is then null,
						// not an earlier reply.
						response = null;
						response = httpclient.execute(httppost);
					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}};
				// Depends on threadFunc having finished, since it reads the response that function
				// stores.
				VoidFunction uiFunc = new VoidFunction()
				{
					@Override
					public void Function() {
						try{
							mLoading.cancel();
							mLoading = null;
	
					// The reply counts as success only when HttpHelper.request returns "1". Here
					// the success toast comes before the analytics calls, and an exception
					// anywhere in this block is printed only.
					if(check == true && HttpHelper.request(response).equals("1"))
	        		{
	        			Toast.makeText(getContext(),StaticData.refFriendSucc,Toast.LENGTH_SHORT).show();
	        			HashMap<String, String> flurryParams = new HashMap<String, String>();  
                		flurryParams.put("Clicked ", "Home:Request Appointment:Refer Someone:Submitted");
                		FlurryAgent.logEvent("REQUEST APPOINTMENT-REFER SOMEONE", flurryParams);
                		
                		Utilities.sendGoogleAnalytics(getContext(), "REQUEST APPOINTMENT-REFER SOMEONE","REQUEST APPOINTMENT-REFER SOMEONE","Clicked:  " ,"Home:Request Appointment:Refer Someone:Submitted");
                		
	        			// Inputs are cleared only after success, so a failed send keeps the user's
	        			// text.
	        			clearFields();
	        		}
	        		else if(check == true  && !(HttpHelper.request(response).equals("1"))){
		    			Toast.makeText(getContext(),StaticData.refFriendFailed,Toast.LENGTH_SHORT).show();
		    		}
						}catch(Exception e){e.printStackTrace();}
	
							}
						};
						// A new MtThread per submit, given the request step and then the follow-up
						// that reads its result.
						MtThread thread = new MtThread();
						thread.execute(threadFunc, uiFunc);
    
    } catch (IOException e1) {
	    }	    		  
    }
		// comment was set by getAndCheckData, which always runs earlier in postData. Any error
		// hiding the keyboard is swallowed.
		try {
			InputMethodManager imn = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imn.hideSoftInputFromWindow(comment.getWindowToken(), 0);
		} catch (Exception e1) {
		}
	}

	/**
	 * Finds the four inputs again and sets each to empty text, also reassigning comment.
	 */
	protected void clearFields() {
		EditText mName = (EditText) findViewById(R.id.req_refer_friend_name);
		EditText fMail = (EditText) findViewById(R.id.req_refer_friend_e_mail);
		EditText phone = (EditText) findViewById(R.id.req_refer_friend_phone);
		comment = (EditText) findViewById(R.id.req_refer_friend_comment);
		
		mName.setText("");
		fMail.setText("");
		phone.setText("");
		comment.setText("");
	}
	/**
	 * Kept as a field so postData can use its window token to hide the keyboard.
	 */
	EditText comment;
	/**
	 * True only if every rule passes. It also stores the sender values and mToEmail that postData
	 * posts, so it has to run before the form is built.
	 */
	private boolean getAndCheckData() {
		  mRefFriendMail =  DOCAppMain.mMailData.get(0).mReferFriendMail;
	        
	        // Example: an empty mReferFriendMail falls back to DOCAppMain.mDefaultMail; otherwise
	        // that address is used.
	        if(mRefFriendMail.equals("")){
	        	mToEmail=DOCAppMain.mDefaultMail;
	        }else{
	        	mToEmail = mRefFriendMail;
	        }
			EditText mName = (EditText) findViewById(R.id.req_refer_friend_name);
			EditText fMail = (EditText) findViewById(R.id.req_refer_friend_e_mail);
			EditText phone = (EditText) findViewById(R.id.req_refer_friend_phone);
		    comment = (EditText) findViewById(R.id.req_refer_friend_comment);
		
			// Values are taken untrimmed, so whitespace-only text passes the empty checks.
			mFromName = mName.getEditableText().toString();
			mFromEmail = fMail.getEditableText().toString();
			mfromPhone = phone.getEditableText().toString();
			mReferFriendComments = comment.getEditableText().toString();
			
			Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
			Matcher matcher = pattern.matcher(mFromEmail);
			boolean matchFound = matcher.matches();
			
			boolean result = true;
			// Checks run in order, and only the first failure shows a toast: network, name, email,
			// phone, comment, then email format.
			if (!DOCMain.isNetwork){
				result = false;
				Toast.makeText(getContext(), StaticData.referNoNetwork, Toast.LENGTH_SHORT).show();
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
				
			else if (mReferFriendComments.equals("")) {
				result = false;
				Toast.makeText(getContext(), StaticData.checkRefFriendComment, Toast.LENGTH_SHORT).show();
			}
			else if (!matchFound){
				result = false;
		    	Toast.makeText(getContext(),StaticData.invalidEmailId,Toast.LENGTH_SHORT).show();
			}
		return result;
}
}
