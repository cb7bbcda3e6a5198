/*
 * Collects a name, email, phone number and comment for an eyeglasses request and posts them as a
 * form to the mail endpoint. Both image buttons call postData. postData first runs getAndCheckData
 * to read and validate the inputs into fields, then posts only when that passed and the network
 * flag is set. The post runs on the worker side while a spinner shows; the UI side reads the
 * shared response and check fields, toasts the result and clears the inputs when the server
 * replies 1.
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

import com.dorronia.docapp.addon.DOCAppMain;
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

/**
 * This Class is responsible for taking the data for Eye Glasses from the user and
 * sending it by mail.
 */
public class EyeGlassesView extends MtView {

	public static final int VIEW_RESOURCE_ID = R.layout.eye_glasses_view;
	private String mFromName;
	private String mFromEmail;
	private String mRefFriendMail;
	private String mfromPhone;
	private String mEyeGlassComments;
	private String mToEmail;
	/**
	 * Written by the worker function and read, together with check, by the UI function of the same
	 * post; a second post started before the first finishes overwrites both.
	 */
	private HttpResponse response;
	private boolean check;
	private ProgressDialog mLoading;

	public EyeGlassesView(Context context, AttributeSet attrs)
    {
        super(context, attrs);        
    }
	
    public EyeGlassesView(Context context)
    {
        super(context);        
    }
    
	@Override
	public void OnInflated() {
		TextView text = (TextView) findViewById(R.id.req_refer_friend_header_text);
	   	text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		text.setText(R.string.eyeglasses);
	}
	
	@Override
	public void viewWillAppear() {
			// The done icon and the done button send the same request; they are wired here, so
			// each appearance sets the listeners again.
			ImageView submit = (ImageView) findViewById(R.id.req_refer_friend_done);
			submit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					postData();
				}
			});
		
	      ImageView done =(ImageView) findViewById(R.id.req_refer_friend_done_button);
            
           done.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					postData();
				}
			});
		    
    }
	
	protected void postData() {
		
		// Validation also shows the toast for the first failed check, so postData needs no message
		// of its own.
		check = getAndCheckData();
 
		final HttpClient httpclient;
		final HttpPost httppost;

	    // The client and request are built even when the checks fail, and are then dropped.
	    httpclient = new DefaultHttpClient();
        httppost = new HttpPost(StaticStringURLs.sendMailUrl);
        
		// Only send when the entered data passed the checks
		if(DOCMain.isNetwork && check){
			try {
				// The capacity of 2 is only a starting size; the list grows to hold all five
				// fields.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				
				nameValuePairs.add(new BasicNameValuePair("fromname",mFromName));          
				nameValuePairs.add(new BasicNameValuePair("fromemail",mFromEmail));
				nameValuePairs.add(new BasicNameValuePair("fromphone",mfromPhone));
				nameValuePairs.add(new BasicNameValuePair("eyeglasscomment",mEyeGlassComments));
				nameValuePairs.add(new BasicNameValuePair("toemail",mToEmail));

				// The entity is set before the spinner is shown, so an encoding failure here,
				// caught below, leaves no dialog on screen.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				mLoading = new ProgressDialog(getContext());
				mLoading.setMessage("Processing Request ...");
				mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mLoading.setCancelable(false);
				mLoading.show();
 
				VoidFunction threadFunc = new VoidFunction() {
					@Override
					public void Function() {
						try {
							// Cleared first, so if execute throws, uiFunc reads no reply rather
							// than an earlier one.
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
							mLoading.cancel();
							mLoading = null;
							// The reply body is compared with the literal 1: a reply of 1 counts
							// as sent and clears the form, and any other body shows the failure
							// message.
							if (check && HttpHelper.request(response).equals("1")){
											
												Toast.makeText(getContext(), StaticData.refFriendSucc,
														Toast.LENGTH_SHORT).show();
												clearFields();
											
											} else if (check && !HttpHelper.request(response).equals("1")) {
												Toast.makeText(getContext(),
														StaticData.refFriendFailed,
														Toast.LENGTH_SHORT).show();
										}
						} catch (Exception e) {
							// Exceptions while reading the reply are only printed, after the
							// spinner has already been cancelled.
							e.printStackTrace();
						}
					}
				};
				new MtThread().execute(threadFunc, uiFunc);
			} catch (IOException e1) {
				
			}
		}
	}

	@Override
	public void viewWillDisappear() {
	}
	
	/* Clear all fields after a successful request */
	 
    protected void clearFields() {
          // Runs only after a reply of 1, leaving every input empty for the next request.
          EditText name=(EditText) findViewById(R.id.req_refer_friend_name);
          EditText fMail=(EditText) findViewById(R.id.req_refer_friend_e_mail);
          EditText phone=(EditText) findViewById(R.id.req_refer_friend_phone);
          EditText comment=(EditText) findViewById(R.id.req_refer_friend_comment);
          name.setText("");
          fMail.setText("");
          phone.setText("");
          comment.setText("");
    }
 
    /* Check and get the data of the information provided by the user */
	 
	private boolean getAndCheckData() {
		
		// The recipient is chosen before any check, so the first mail-data entry must exist even
		// when validation then fails. An empty refer-friend address falls back to the about view's
		// default.
		mRefFriendMail = DOCAppMain.mMailData.get(0).mReferFriendMail;
		if(mRefFriendMail.equals("")){
			mToEmail = AboutView.mDefaultMail;
		}else{
			mToEmail = mRefFriendMail;
		}
		
		EditText name;
        EditText fMail;
        EditText phone;
       
        EditText comment;
        
        name=(EditText) findViewById(R.id.req_refer_friend_name);
        fMail=(EditText) findViewById(R.id.req_refer_friend_e_mail);
        phone=(EditText) findViewById(R.id.req_refer_friend_phone);
        comment=(EditText) findViewById(R.id.req_refer_friend_comment);
        
        // The four input values are stored in fields whether or not the checks below pass.
        mFromName = name.getEditableText().toString();
        mFromEmail = fMail.getEditableText().toString();
        mfromPhone = phone.getEditableText().toString();
        mEyeGlassComments = comment.getEditableText().toString();
        
        Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
        Matcher matcher = pattern.matcher(mFromEmail);
        boolean matchFound = matcher.matches();
        
        /* Check for the internet connection */
        
        if(DOCMain.isNetwork==false){
				Toast.makeText(getContext(), StaticData.referNoNetwork, Toast.LENGTH_SHORT).show();
				return false;
			}
        
        /* If User's name is not entered, then display message to enter Name */
        if (mFromName.equals("")) {
				Toast.makeText(getContext(), StaticData.enterName, Toast.LENGTH_SHORT).show();
				return false;
			}
        /* If User's E-Mail Id is not entered, then display message to enter E-Mail Id */
        if (mFromEmail.equals("")) {
				Toast.makeText(getContext(), StaticData.enterEmail, Toast.LENGTH_SHORT).show();
				return false;
			}
        /* If User's Phone Number is not entered, then display message to enter Phone Number */
        if (mfromPhone.equals("")) {
				Toast.makeText(getContext(), StaticData.enterPhone, Toast.LENGTH_SHORT).show();
				return false;
			}
        /* If User's Comments are not entered, then display message to enter Comments */
        if (mEyeGlassComments.equals("")) {
				Toast.makeText(getContext(), StaticData.checkRefFriendComment, Toast.LENGTH_SHORT).show();
				return false;
			}
        /* If User's Email Id is invalid, then display message to enter valid E-Mail Id */
        if (!matchFound) {
				Toast.makeText(getContext(), StaticData.invalidEmailId, Toast.LENGTH_SHORT).show();
				return false;
			}
		return true;

	}
}
