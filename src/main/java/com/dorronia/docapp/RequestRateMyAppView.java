/*
 * Collects a name, e-mail, comment and star rating, and posts them as a URL-encoded form to
 * StaticStringURLs.sendMailUrl. The form is addressed to the rate-app mail from
 * DOCAppMain.mMailData, or to DOCAppMain.mDefaultMail when that is empty. Both image buttons call
 * postData, which runs getAndCheckData. If that passes with the network up, postData shows a
 * blocking spinner and hands MtThread two functions: one executes the post into the response
 * field, and the other dismisses the spinner and reads the reply. A reply of "1" logs Flurry and
 * Google Analytics events, shows the success toast and clears the form; anything else shows the
 * failure toast. postData always ends by trying to hide the soft keyboard.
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
import android.widget.RatingBar;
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

public class RequestRateMyAppView extends MtView {

	public static int VIEW_RESOURCE_ID = R.layout.request_ratemyapp_view;
	private String mFromName ;
	private String mFromEmail;
	/**
	 * Rate-app address taken from the first mail record; an empty value means the default address
	 * is used.
	 */
	private String mAppRateMail ;
	private String mRateComments ;
	/**
	 * Latest validation result, tested again by the UI function.
	 */
	private boolean check;
	private HttpResponse response;
	private ProgressDialog mLoading;
	private String mToEmail;
	/**
	 * Whole stars from the rating bar. It stays 0 until the user changes the bar, so an untouched
	 * bar sends "0/5".
	 */
	private int mRatingValue; 
	/**
	 * Set by getAndCheckData and clearFields; postData uses its window token to hide the keyboard.
	 */
	EditText comment ;


	
	public RequestRateMyAppView(Context context) {
		super(context);		
	}

	public RequestRateMyAppView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

    @Override
	public void OnInflated() {
		TextView text  = (TextView)findViewById(R.id.req_billing_header_text);
			text.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
			text.setTextColor(Color.DKGRAY);	
	}	
	
		
	@Override
	public void viewWillAppear()
	{
    
		// Both buttons only call postData; validation and messages happen there.
		ImageView submit = (ImageView)findViewById(R.id.req_billing_done);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postData();
				
			}		
		});
		
		ImageView done = (ImageView)findViewById(R.id.req_billing_done_button);
		done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postData();
			  
			}		
		});
		RatingBar ratingbar = (RatingBar)findViewById(R.id.ratingbar); 
		ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
		      @Override
		      public void onRatingChanged(RatingBar ratingBar, float rating,
		      boolean fromUser) {
		        // The cast truncates, so a rating of 3.5 becomes 3 and is sent as "3/5".
		        mRatingValue = (int) rating;
		        System.out.println("Rate Value :"+mRatingValue);
		      }
		    });
	}

	
	
	
	protected void postData() {
		// Must come first. Besides validating, it sets mFromName, mFromEmail, mRateComments,
		// mToEmail and the comment field used below.
		check = getAndCheckData();
		// The client and request are built on every call, even when validation fails and nothing
		// is sent.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(StaticStringURLs.sendMailUrl);
		if(DOCMain.isNetwork && check)
		{
			try {
				String rate = mRatingValue+"/5";
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);					
				nameValuePairs.add(new BasicNameValuePair("fromname",mFromName));
				nameValuePairs.add(new BasicNameValuePair("fromemail",mFromEmail));
				// The rating travels in the "fromphone" field of the mail form.
				nameValuePairs.add(new BasicNameValuePair("fromphone",rate));
				// The comment is sent under "apprate" and the chosen recipient under "toemail".
				nameValuePairs.add(new BasicNameValuePair("apprate",mRateComments));
				nameValuePairs.add(new BasicNameValuePair("toemail",mToEmail));
				// An encoding failure here is an IOException caught below, before the spinner is
				// created.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				
				mLoading = new ProgressDialog(getContext());
				mLoading.setMessage("Processing Request ...");
				mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mLoading.setCancelable(false);
				mLoading.show();
				

		    	VoidFunction threadFunc = new VoidFunction()
		        {
		          @Override
		          public void Function()
		          {  
		        	  try {
							// Cleared first, so a failed post reads as no reply, not an earlier one.
							response=null;
							response=httpclient.execute(httppost);
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					          }
		         };
		         VoidFunction uiFunc = new VoidFunction()
		         {
		           @Override
		           public void Function()
		           {
		        	   try
					       {
					       		   mLoading.cancel();
								   mLoading = null;
		        			   // Success needs a reply of exactly "1"; any other reply gets the
		        			   // billingFailed toast and leaves the form filled. If
		        			   // HttpHelper.request throws, the catch prints it and no toast
		        			   // appears.
		        			   if(check&&HttpHelper.request(response).equals("1"))
		        			   {
		        			   		// Analytics are logged only on a confirmed send, under the
		        			   		// event name "RATE YOUR DOCTOR".
		        			   		HashMap<String,String> parameters = new HashMap<String,String>();
		        					parameters.put("Clicked ","Home:Rate Your Doctor:Submitted");
		        					FlurryAgent.logEvent("RATE YOUR DOCTOR", parameters);
		        					Utilities.sendGoogleAnalytics(getContext(),"RATE YOUR DOCTOR", "RATE YOUR DOCTOR","Clicked:  ", "Home:Rate Your Doctor:Submitted");
		        				   Toast.makeText(getContext(), StaticData.billingSucc, Toast.LENGTH_SHORT).show();
		        				   clearFields();
		        			   }
		        			   else if(check&&!HttpHelper.request(response).equals("1"))
		        			   {
		        				   Toast.makeText(getContext(), StaticData.billingFailed, Toast.LENGTH_SHORT).show();
		        			   }
		}
		        	   catch (Exception e)
		        	   {
		        		   e.printStackTrace();
		        	   }
		        
		        	   
	}
		         };
		         MtThread preloadThread = new MtThread();  
			    preloadThread.execute(threadFunc,uiFunc);
				         
		         
				
		       
			}
		         
				
			
			catch (IOException e)
			{
		    }	
			
		}
		// Runs whether or not anything was posted; any exception while hiding the keyboard is
		// ignored.
		try
		{
			 InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				    imm.hideSoftInputFromWindow(comment.getWindowToken(), 0);
		}
		catch (Exception e)
		{
		}
		
		
	}

   /**
    * Also refreshes the comment field reference that postData uses to hide the keyboard.
    */
   protected void clearFields() {
        EditText name = (EditText)findViewById(R.id.req_billing_name);
        EditText fMail = (EditText)findViewById(R.id.req_billing_e_mail);
        comment = (EditText)findViewById(R.id.req_billing_comment);
        name.setText("");
        fMail.setText("");
        comment.setText("");
    }
	

	/**
	 * Picks the recipient first, then reads the fields and checks them in a fixed order. It shows
	 * the toast for the first failure and returns true only when every check passes.
	 */
	private boolean getAndCheckData() {
			boolean reply = false;
			
			// Reads the first mail record; an empty mapprate selects DOCAppMain.mDefaultMail
			// instead.
			mAppRateMail = DOCAppMain.mMailData.get(0).mapprate;
			if(mAppRateMail.equals("")){
				mToEmail=DOCAppMain.mDefaultMail;
			}
			else{
				mToEmail=mAppRateMail;
			}
			
	        EditText name = (EditText)findViewById(R.id.req_billing_name);
	        EditText fMail = (EditText)findViewById(R.id.req_billing_e_mail);
	        comment = (EditText)findViewById(R.id.req_billing_comment);
		
	        mFromName = name.getEditableText().toString();
	        mFromEmail = fMail.getEditableText().toString();
	        mRateComments = comment.getEditableText().toString();
	        
	        Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
	        Matcher matcher = pattern.matcher(mFromEmail);
	        boolean matchFound = matcher.matches();
	        
	        // The order is network, then name, e-mail, comment, and e-mail format last, so an
	        // empty e-mail never gets the invalid-address toast.
	        if(!DOCMain.isNetwork)
	        {
	        	Toast.makeText(getContext(), StaticData.billingNoNetwork,Toast.LENGTH_SHORT).show();
	        }
	        else if(mFromName.equals(""))
	        {
	        	Toast.makeText(getContext(), StaticData.enterName,Toast.LENGTH_SHORT).show();
	        }
	        else if(mFromEmail.equals(""))
	        {
	        	Toast.makeText(getContext(), StaticData.enterEmail,Toast.LENGTH_SHORT).show();
	        }
	        else if(mRateComments.equals(""))
	        {
	        	Toast.makeText(getContext(), StaticData.checkBillingComment,Toast.LENGTH_SHORT).show();
	        }
	        else if(!matchFound)
	        {
	        	Toast.makeText(getContext(), StaticData.invalidEmailId,Toast.LENGTH_SHORT).show();
	        }
	        else 
	        {
	        	reply = true; 
	        }
	        return reply;
			
		}

	
	@Override
	public void viewWillDisappear() {
		
	}


}
