/*
 * Sends a billing request: the name, email, phone and comment typed into four fields are posted as
 * a URL-encoded form to StaticStringURLs.sendMailUrl. Tapping either done image calls postData,
 * which runs getAndCheckData to copy the fields, choose the recipient and stop with a toast at the
 * first failed check. On success it shows a spinner and passes threadFunc and uiFunc to MtThread,
 * which share the response and check fields; uiFunc dismisses the spinner, reports the result,
 * logs analytics and clears the form when the reply means success.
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

public class RequestBillingView extends MtView
{

	public RequestBillingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public RequestBillingView(Context context) {
		super(context);
		
	}
	
	private String mBillingMail;
	private String mBillingComments;
	private String mFromName;
	private String mFromEmail;
	private String mfromPhone;
	private String mToEmail;
	private ProgressDialog mLoading;
	
	public static int VIEW_RESOURCE_ID = R.layout.request_billing_view;

	@Override
	public void OnInflated() {

		TextView headerText = (TextView) findViewById(R.id.req_billing_header_text);
 		// Passing the style again to setTypeface makes the header bold italic even when the
 		// created family lacks those variants, by faking bold and slant.
 		headerText.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
 		headerText.setTextColor(Color.DKGRAY);
 		headerText.setText(R.string.requestbill);
	}

	@Override
	public void viewWillDisappear() {

	}
	
	 @Override
	    public void viewWillAppear() {
		 
		 // Icon and button both call postData; because setOnClickListener replaces the previous
		 // listener, appearing again does not add extra handlers.
		 ImageView done = (ImageView) findViewById(R.id.req_billing_done);
	        done.setOnClickListener(new View.OnClickListener()
	        {	
				@Override
				public void onClick(View v)
				{
					postData();
				}
			});
	        
	        ImageView done1 = (ImageView) findViewById(R.id.req_billing_done_button);
	        done1.setOnClickListener(new View.OnClickListener()
	        {	
				@Override
				public void onClick(View v)
				{
					postData();
				}
			});
	 }
	 
	 /**
	  * Set by threadFunc and read by uiFunc. threadFunc clears it first, so a failed execute
	  * leaves it null.
	  */
	 private HttpResponse response;
	 /**
	  * Result of the latest validation; uiFunc reads it again when handling the reply.
	  */
	 private boolean check;
	 /**
	  * Bound by getAndCheckData and clearFields; its window token is what postData uses to close
	  * the keyboard.
	  */
	 EditText comment;
	 
	 protected void postData() {
		 
		 // On a failed check getAndCheckData has already shown a toast, and postData then only
		 // hides the keyboard.
		 check=getAndCheckData();
	    	
	    	
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(StaticStringURLs.sendMailUrl);
			
			if (check && DOCMain.isNetwork) {
			
			
			// Add your data
			try
			{
				// Starts at capacity 2 and grows to the five fields; the keys are the form field
				// names the server receives.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
			    nameValuePairs.add(new BasicNameValuePair("fromname", mFromName));
			    nameValuePairs.add(new BasicNameValuePair("fromemail", mFromEmail));
			    nameValuePairs.add(new BasicNameValuePair("fromphone", mfromPhone));
			    nameValuePairs.add(new BasicNameValuePair("billingcomment", mBillingComments));
			    nameValuePairs.add(new BasicNameValuePair("toemail", mToEmail));
			    
			    // If building the entity throws (UnsupportedEncodingException is an IOException),
			    // the empty catch below skips the spinner and the request entirely.
			    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			    
				mLoading = new ProgressDialog(getContext());
				mLoading.setMessage("Processing Request ...");
				mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mLoading.setCancelable(false);
				mLoading.show();
				
				// Stores the reply for uiFunc; protocol and I/O errors are printed and otherwise
				// ignored.
				VoidFunction threadFunc = new VoidFunction()
				{
					@Override
					public void Function()
					{
						try
						{
							// Execute HTTP Post Request; a failed one leaves no reply, not an earlier one
							response = null;
							response = httpclient.execute(httppost);
						}
						catch (ClientProtocolException e)
						{
							e.printStackTrace();
						}
						catch (IOException e)
						{
							e.printStackTrace();
						}
						
					}
				};
				
				VoidFunction uiFunc = new VoidFunction() {
					
					@Override
					public void Function()
					{
						
						try
						{
							// The spinner is closed before the reply is inspected, so it goes away
							// even if HttpHelper.request throws; that exception is caught below
							// and no toast appears.
							mLoading.cancel();
				    		mLoading=null;
				    		
				    		// Only an exact "1" from HttpHelper.request counts as success. No
				    		// reply reads as "", which shows the failure toast.
				    		if (check && HttpHelper.request(response).equals("1")) {
				    			
				    			// Notify the flurry agent
				    			HashMap<String, String> flurryMap = new HashMap<String, String>();
				    			// The same event name and path go to Flurry and Google Analytics,
				    			// and only after a confirmed success.
				    			flurryMap.put("Appeared ", "Contact Us:Request Billing:Requested Bill");
				    			FlurryAgent.logEvent("CONTACT US", flurryMap);
				    			
				    			// Notify google Analytics
				    			Utilities.sendGoogleAnalytics(getContext(), "CONTACT US", "CONTACT US", "Appeared:  ", "Contact Us:Request Billing:Requested Bill");
				    			
				    			Toast.makeText(getContext(), StaticData.billingSucc, Toast.LENGTH_SHORT).show();
				    			// A failed send keeps the typed text so the user can retry; only
				    			// success clears it.
				    			clearFields();
				    		}
				    		else if(check && !(HttpHelper.request(response).equals("1")))
				    		{
				    			Toast.makeText(getContext(), StaticData.billingFailed, Toast.LENGTH_SHORT).show();
				    		}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						
					}
				};
				
				// Order matters: uiFunc expects response to have been set by threadFunc.
				MtThread newThread = new MtThread();
				VoidFunction[] functions = new VoidFunction[]{threadFunc, uiFunc};
				newThread.execute(functions);
			}
				
			
			catch (IOException e1)
			{
			}
			}
			
			
			try
			{
				// Reached on every tap, sent or not; errors while hiding the keyboard are
				// swallowed.
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
			}
			catch(Exception e1)
			{
				
			}
	    	
	}
	 
	 protected void clearFields()
	 {
		        EditText name = (EditText) findViewById(R.id.req_billing_name);
				EditText fMail = (EditText) findViewById(R.id.req_billing_e_mail);
				EditText phone=(EditText) findViewById(R.id.req_billing_phone);
				comment=(EditText) findViewById(R.id.req_billing_comment);
				
				name.setText("");
				fMail.setText("");
				phone.setText("");
				comment.setText("");
	 }
	 
	 private boolean getAndCheckData() {
			// Reads the billing address from the first mMailData entry, which throws out of
			// postData if the list is empty; an empty address falls back to
			// DOCAppMain.mDefaultMail.
			mBillingMail = DOCAppMain.mMailData.get(0).mReqBilMail;
			
			if (mBillingMail.equals(""))
				mToEmail = DOCAppMain.mDefaultMail;
			else
				mToEmail = mBillingMail;
		
			
			EditText name = (EditText) findViewById(R.id.req_billing_name);
			EditText fMail = (EditText) findViewById(R.id.req_billing_e_mail);
			EditText phone=(EditText) findViewById(R.id.req_billing_phone);
			comment=(EditText) findViewById(R.id.req_billing_comment);
			
			// Values are not trimmed, so whitespace-only input counts as filled.
			mFromName = name.getEditableText().toString();
			mFromEmail = fMail.getEditableText().toString();
			mfromPhone =phone.getEditableText().toString();
			mBillingComments=comment.getEditableText().toString();
	
			Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
		    Matcher matcher = pattern.matcher(mFromEmail);
		    boolean matchFound = matcher.matches();
			
			// Only the first failing check toasts, in the order network, name, email, phone,
			// comment, email format; an empty phone with a bad email shows only the phone toast.
			if (!DOCMain.isNetwork) {
				
				// No Internet connection
				Toast.makeText(getContext(), StaticData.billingNoNetwork, Toast.LENGTH_SHORT).show();
				return false;
			}			
			else if (mFromName.equals("")) {
				
				// Empty Name
				Toast.makeText(getContext(), StaticData.enterName, Toast.LENGTH_SHORT).show();
				return false;
			}
			else if (mFromEmail.equals("")) {
						
				// Empty Email
				Toast.makeText(getContext(), StaticData.enterEmail, Toast.LENGTH_SHORT).show();
				return false;
			}
					
			else if (mfromPhone.equals("")) {
						
				//Empty Phone Number
				Toast.makeText(getContext(), StaticData.enterPhone, Toast.LENGTH_SHORT).show();
				return false;
			}
					
			else if (mBillingComments.equals("")) {
				
				//Empty Billing Comment
				Toast.makeText(getContext(), StaticData.checkBillingComment, Toast.LENGTH_SHORT).show();
				return false;
			}
			else if(matchFound==false)
			{
				Toast.makeText(getContext(), StaticData.invalidEmailId, Toast.LENGTH_SHORT).show();
				return false;
			}
					
			// True only with the network flag set, all four fields non-empty and the email
			// matching the pattern.
			return true;
	 }

}
