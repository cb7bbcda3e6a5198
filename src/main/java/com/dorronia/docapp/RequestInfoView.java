/*
 * Posts a request for information: the name, email, phone and request text from four input fields
 * are sent as a URL-encoded form to StaticStringURLs.sendMailUrl. Each tap on one of the two done
 * images runs postData, which first lets getAndCheckData copy the fields, choose the recipient and
 * reject the first invalid input with a toast. A passing request shows a spinner and gives
 * threadFunc and uiFunc to MtThread; they share the response and check fields, and uiFunc closes
 * the spinner, reports the result, logs analytics and clears the form on success.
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

public class RequestInfoView extends MtView
{
	public RequestInfoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RequestInfoView(Context context)
	{
		super(context);
	}

	private String mInfoMail;
	private String mRequestInfo;
	private String mFromName;
	private String mFromEmail;
	private String mfromPhone;
	private String mToEmail;
	private ProgressDialog mLoading;
	
	public static final int VIEW_RESOURCE_ID = R.layout.request_info_view;

	@Override
	public void OnInflated() {

		// Only font and colour are changed here; the header keeps whatever text the layout gives
		// it.
		TextView headertext = (TextView) findViewById(R.id.req_info_header_text);
 		// The two-argument form applies BOLD_ITALIC on top of the family, faking bold and slant if
 		// the font has no such variant.
 		headertext.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
 		headertext.setTextColor(Color.DKGRAY);
	}
	
	
	 @Override
	    public void viewWillAppear() {
		 
		 // Both images post the same form; setOnClickListener overwrites earlier listeners, so
		 // each appearance leaves exactly one handler per image.
		 ImageView done = (ImageView) findViewById(R.id.req_info_done);
	        done.setOnClickListener(new View.OnClickListener()
	        {	
				@Override
				public void onClick(View v)
				{
					postData();
				}
			});
	        
	        ImageView done1 = (ImageView) findViewById(R.id.req_info_done_button);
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
	 * Written by threadFunc and read by uiFunc. threadFunc clears it first, so it is null when
	 * execute throws.
	 */
	private HttpResponse response;
	/**
	 * Latest getAndCheckData result, read again by uiFunc.
	 */
	private boolean check;
	/**
	 * Set by getAndCheckData and clearFields; postData takes its window token to hide the soft
	 * keyboard.
	 */
	EditText phone;
	 
	  protected void postData() {
			 
			 // A failed check has already shown its toast, and then only the keyboard is hidden.
			 check=getAndCheckData();
		    	
		    	
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(StaticStringURLs.sendMailUrl);
				
				if (check && DOCMain.isNetwork) {
				
				
				// Add your data
				try
				{
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				    nameValuePairs.add(new BasicNameValuePair("fromname", mFromName));
				    nameValuePairs.add(new BasicNameValuePair("fromemail", mFromEmail));
				    nameValuePairs.add(new BasicNameValuePair("fromphone", mfromPhone));
				    nameValuePairs.add(new BasicNameValuePair("information", mRequestInfo));
				    nameValuePairs.add(new BasicNameValuePair("toemail", mToEmail));
				    
				    // An UnsupportedEncodingException from the entity constructor is an
				    // IOException, caught by the empty catch below, so neither spinner nor request
				    // follows.
				    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				    
					mLoading = new ProgressDialog(getContext());
					mLoading.setMessage("Processing Request ...");
					mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
					mLoading.setCancelable(false);
					mLoading.show();
					
					// Keeps the reply in response for uiFunc; a protocol or I/O error is only
					// printed.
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
								// Closing the spinner first means it disappears even when
								// HttpHelper.request throws; such an exception is caught and
								// logged, and then no toast is shown.
								mLoading.cancel();
					    		mLoading=null;
					    		
					    		// Success requires HttpHelper.request to return exactly "1". No
					    		// reply reads as "", which shows the failure toast.
					    		if (check && HttpHelper.request(response).equals("1")) {
					    			
					    			// Notify the flurry agent
					    			HashMap<String, String> flurryMap = new HashMap<String, String>();
					    			// Flurry and Google Analytics receive the same event name and
					    			// path, only after a confirmed success.
					    			flurryMap.put("Appeared ", "Contact Us:Request Information:Requested some Information");
					    			FlurryAgent.logEvent("CONTACT US", flurryMap);
					    			
					    			// Notify google Analytics
					    			Utilities.sendGoogleAnalytics(getContext(), "CONTACT US", "CONTACT US", "Appeared:  ", "Contact Us:Request Information:Requested some Information");
					    			
					    			Toast.makeText(getContext(), StaticData.reqInfoSucc, Toast.LENGTH_SHORT).show();
					    			// Only success empties the form; after a failure the text
					    			// stays for a retry.
					    			clearFields();
					    		}
					    		else if(check && !(HttpHelper.request(response).equals("1")))
					    		{
					    			Toast.makeText(getContext(), StaticData.reqInfoFailed, Toast.LENGTH_SHORT).show();
					    		}
							}
							catch(Exception e)
							{
								e.printStackTrace();
							}
							
						}
					};
					
					// threadFunc must precede uiFunc, since uiFunc reads the response threadFunc
					// writes.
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
					// Runs on every tap, whether or not a request was sent; any error here is
					// swallowed.
					InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(phone.getWindowToken(), 0);
				}
				catch(Exception e1)
				{
					
				}
		    	
		}
		 
		 /**
		  * Empties all four inputs after a successful send and rebinds phone to the current
		  * widget.
		  */
		 protected void clearFields()
		 {
			 
			 EditText name = (EditText) findViewById(R.id.req_info_name);
			 EditText fMail = (EditText) findViewById(R.id.req_info_e_mail);
			 phone=(EditText) findViewById(R.id.req_info_phone);
			 EditText ques = (EditText) findViewById(R.id.req_info_question);
					
			 name.setText("");
			 fMail.setText("");
			 phone.setText("");
			 ques.setText("");
		 }
		 
		 
		 
		 private boolean getAndCheckData() {
				// The address comes from the first mMailData entry, so an empty list throws out of
				// postData; an empty address means DOCAppMain.mDefaultMail is used instead.
				mInfoMail = DOCAppMain.mMailData.get(0).mReqInfoMail;
				
				if (mInfoMail.equals(""))
					mToEmail = DOCAppMain.mDefaultMail;
				else
					mToEmail = mInfoMail;
			
				
				EditText name = (EditText) findViewById(R.id.req_info_name);
				EditText fMail = (EditText) findViewById(R.id.req_info_e_mail);
				phone=(EditText) findViewById(R.id.req_info_phone);
				EditText ques = (EditText) findViewById(R.id.req_info_question);
				
				// Input is not trimmed, so a field holding only spaces passes the emptiness
				// checks.
				mFromName = name.getEditableText().toString();
				mFromEmail = fMail.getEditableText().toString();
				mfromPhone =phone.getEditableText().toString();
				mRequestInfo=ques.getEditableText().toString();
	
				Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
			    Matcher matcher = pattern.matcher(mFromEmail);
			    boolean matchFound = matcher.matches();
				
				// Checks run in the order network, name, email, phone, request text, email format,
				// and stop at the first failure with one toast; an empty request and a bad email
				// show only the request toast.
				if (!DOCMain.isNetwork) {
					
					// No Internet connection
					Toast.makeText(getContext(), StaticData.reqInfoNoNetwork, Toast.LENGTH_SHORT).show();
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
						
				else if (mRequestInfo.equals("")) {
					
					//Empty Requested Information
					Toast.makeText(getContext(), StaticData.checkReqInfo, Toast.LENGTH_SHORT).show();
					return false;
				}
				else if(matchFound==false)
				{
					// Format is checked last, so an empty email gets the enter-email toast, not
					// this one.
					Toast.makeText(getContext(), StaticData.invalidEmailId, Toast.LENGTH_SHORT).show();
					return false;
				}
						
				// Reached only with the network flag set, all four fields non-empty and a matching
				// email.
				return true;
		}

		@Override
		public void viewWillDisappear() {
			
		}
	 
}
