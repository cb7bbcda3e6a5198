/*
 * Collects a name, email, phone and question from four text fields and posts them as a URL-encoded
 * form to StaticStringURLs.sendMailUrl. Each tap on either done image runs postData, which first
 * calls getAndCheckData to copy the fields and pick the recipient, then hands threadFunc and
 * uiFunc to MtThread. The two share the response and check fields: threadFunc stores the reply,
 * and uiFunc closes the spinner, toasts the result, logs analytics and clears the form on success.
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

public class RequestAskQuesView extends MtView
{
	public RequestAskQuesView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public RequestAskQuesView(Context context)
	{
		super(context);
	}

	private String mQuestionMail;
	private String mQuestion;
	private String mFromName;
	private String mFromEmail;
	private String mfromPhone;
	private String mToEmail;
	private ProgressDialog mLoading;
	
	public static final int VIEW_RESOURCE_ID = R.layout.request_ask_ques_view;

	@Override
	public void OnInflated() {

		TextView headerText = (TextView) findViewById(R.id.req_ask_ques_header_text);
 		// The two-argument setTypeface also applies BOLD_ITALIC to the created family,
 		// synthesizing bold or slant when the font has no such variant.
 		headerText.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
 		headerText.setTextColor(Color.DKGRAY);
 		headerText.setText(R.string.askaquestn);
 		
	}
	
	 @Override
	    public void viewWillAppear() {
		 
		 // Both the icon and the button send the same form; setOnClickListener replaces any
		 // earlier listener, so repeated appearances don't stack handlers.
		 ImageView done = (ImageView) findViewById(R.id.req_ask_ques_done);
	        done.setOnClickListener(new View.OnClickListener()
	        {	
				@Override
				public void onClick(View v)
				{
					postData();
				}
			});
	        
	        ImageView done1 = (ImageView) findViewById(R.id.req_ask_ques_done_button);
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
	 HttpResponse response;
	 
	 boolean check;
	 /**
	  * Assigned by getAndCheckData and clearfields; postData uses its window token to hide the
	  * soft keyboard.
	  */
	 EditText phone;
	 
	 protected void postData() {
		 
		 // Validation runs first and shows its own toast on failure, in which case nothing is sent
		 // and only the keyboard is hidden.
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
			    nameValuePairs.add(new BasicNameValuePair("question", mQuestion));
			    nameValuePairs.add(new BasicNameValuePair("toemail", mToEmail));
			    
			    // The UrlEncodedFormEntity constructor can throw UnsupportedEncodingException, an
			    // IOException, which the empty catch below absorbs; then no spinner is shown and
			    // no request starts.
			    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			    
				mLoading = new ProgressDialog(getContext());
				mLoading.setMessage("Processing Request ...");
				mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mLoading.setCancelable(false);
				mLoading.show();
				
				// Runs the POST and stores the reply in the response field for uiFunc; a protocol
				// or I/O failure is only logged.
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
				
				// Any exception here, including one from HttpHelper.request, is caught and logged,
				// so a failure after the spinner closes leaves the user with no toast at all.
				VoidFunction uiFunc = new VoidFunction() {
					
					@Override
					public void Function()
					{
						
						try
						{
							mLoading.cancel();
				    		mLoading=null;
				    		
				    		// Success means HttpHelper.request returns exactly "1". No reply
				    		// reads as "", which shows the failure toast.
				    		if (check && HttpHelper.request(response).equals("1")) {
				    			
				    			// Notify the flurry agent
				    			HashMap<String, String> flurryMap = new HashMap<String, String>();
				    			flurryMap.put("Appeared ", "Contact Us:Ask A Question:Posted Question");
				    			FlurryAgent.logEvent("CONTACT US", flurryMap);
				    			
				    			// Notify google Analytics
				    			Utilities.sendGoogleAnalytics(getContext(), "CONTACT US", "CONTACT US", "Appeared:  ", "Contact Us:Ask A Question:Posted Question");
				    			
				    			Toast.makeText(getContext(), StaticData.askQuesSucc, Toast.LENGTH_SHORT).show();
				    			// Fields are cleared only on success, so after a failure the typed
				    			// text stays for another try.
				    			clearfields();
				    		}
				    		else if(check && !(HttpHelper.request(response).equals("1")))
				    		{
				    			Toast.makeText(getContext(), StaticData.askQuesFailed, Toast.LENGTH_SHORT).show();
				    		}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}
						
					}
				};
				
				// threadFunc comes first in the array because uiFunc reads the response it sets.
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
				// Runs whether or not the send started, so the keyboard also closes after a
				// validation toast; any exception here is swallowed.
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(phone.getWindowToken(), 0);
			}
			catch(Exception e1)
			{
				
			}
	    	
	}
	 
	 protected void clearfields()
	 {
		        EditText name = (EditText) findViewById(R.id.req_ask_ques_name);
				EditText fMail = (EditText) findViewById(R.id.req_ask_ques_e_mail);
				phone=(EditText) findViewById(R.id.req_ask_ques_phone);
				EditText ques = (EditText) findViewById(R.id.req_ask_ques_question);
				
				name.setText("");
				fMail.setText("");
				phone.setText("");
				ques.setText("");
	 }
	 
	 private boolean getAndCheckData() {
			// The recipient comes from the first mMailData entry, so an empty list throws here and
			// the exception leaves postData. An empty address falls back to
			// DOCAppMain.mDefaultMail.
			mQuestionMail = DOCAppMain.mMailData.get(0).mQuestMail;
			
			if (mQuestionMail.equals(""))
				mToEmail = DOCAppMain.mDefaultMail;
			else
				mToEmail = mQuestionMail;
		
			
			EditText name = (EditText) findViewById(R.id.req_ask_ques_name);
			EditText fMail = (EditText) findViewById(R.id.req_ask_ques_e_mail);
			phone=(EditText) findViewById(R.id.req_ask_ques_phone);
			EditText ques = (EditText) findViewById(R.id.req_ask_ques_question);
			
			// Text is taken as typed, without trimming, so a name of a single space passes the
			// empty check below.
			mFromName = name.getEditableText().toString();
			mFromEmail = fMail.getEditableText().toString();
			mfromPhone =phone.getEditableText().toString();
			mQuestion=ques.getEditableText().toString();
			
			Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
		    Matcher matcher = pattern.matcher(mFromEmail);
		    boolean matchFound = matcher.matches();
			
			// Checks stop at the first failure, each with its own toast, in the order network,
			// name, email, phone, question, email format. With an empty name and a malformed
			// email, only the name toast appears.
			if (!DOCMain.isNetwork) {
				
				// No Internet connection
				Toast.makeText(getContext(), StaticData.askQuesNoNetwork, Toast.LENGTH_SHORT).show();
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
			
			else if (mQuestion.equals("")) {
				
				//Empty Question
				Toast.makeText(getContext(), StaticData.checkQuetion, Toast.LENGTH_SHORT).show();
				return false;
			}
			
			else if(matchFound==false)
			{
				// Format comes last, so an empty email gets the enter-email toast rather than the
				// invalid-email one.
				Toast.makeText(getContext(), StaticData.invalidEmailId, Toast.LENGTH_SHORT).show();
				return false;
			}
			
			return true;
		}

		@Override
		public void viewWillDisappear() {
			
		}

}
