/*
 * Collects a medication refill request from a form (name, email, phone and comment), validates it,
 * and posts it as a URL-encoded form to a mail endpoint, with a spinner shown while the request
 * runs. Either of two image buttons wired in viewWillAppear starts postData. postData relies on
 * getAndCheckData to fill the shared m* fields and pick the recipient address. A background
 * function stores the HTTP reply in a field, and a UI function then reads it to show a success or
 * failure toast and to clear the form on success.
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
import java.util.Map;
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

public class ReqMediRefillView extends MtView {

	public static final int VIEW_RESOURCE_ID = R.layout.request_medi_view;

	public ReqMediRefillView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ReqMediRefillView(Context context) {
		super(context);
	}

	/**
	 * Created fresh for each accepted submission in postData, then cancelled and nulled by the UI
	 * callback once the request finishes.
	 */
	private ProgressDialog mLoading;
	
	// -----------------------------------------------------------------------
	@Override
	public void OnInflated() {
		TextView header = (TextView) findViewById(R.id.req_medi_header_text);
		
		// The same style is passed to Typeface.create and to setTypeface, giving a bold-italic
		// header.
		header.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
		header.setTextColor(Color.DKGRAY);
		
	}
	
	// -----------------------------------------------------------------------
	@Override
	public void viewWillAppear() {
		
		// Both image buttons get the same handler, so tapping either one submits the form; the
		// listeners are set again each time the view appears.
		ImageView submit = (ImageView) findViewById(R.id.req_medi_done);
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				postData();
			}
		});
		
		ImageView done = (ImageView) findViewById(R.id.req_medi_done_button);
		done.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				postData();
			}
		});
		
	}

	// -----------------------------------------------------------------------
	@Override
	public void viewWillDisappear() {
		
	}

		// -----------------------------------------------------------------------
	
	private String mFromName;
	
	private String mFromEmail;
	
	/**
	 * Set by getAndCheckData to either the refill-specific address or the app default before each
	 * post.
	 */
	public String mToEmail;
	
	private String mfromPhone;
	
	private String mMedRefillComments;
	
	private String mMediRefillMail;
	
	/**
	 * Written by the background function and read afterwards by the UI function; it is reset to
	 * null before each attempt, so a failed request never leaves an earlier reply behind.
	 */
	private HttpResponse response;
	
	/**
	 * Holds the last validation result so the UI callback can check it later; getAndCheckData uses
	 * its own local of the same name and returns that value into this field.
	 */
	private boolean check;
	
	
	private void postData() {
		
		// Must run before the form pairs are built, because it is what fills mFromName, mFromEmail
		// and the other values sent below; on failure it has already shown its own toast.
		check = getAndCheckData();
		
		final HttpClient httpclient = new DefaultHttpClient();

		final HttpPost httppost = new HttpPost(StaticStringURLs.sendMailUrl);

		if (check && DOCMain.isNetwork) {
			try {
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("fromname", mFromName));
				nameValuePairs.add(new BasicNameValuePair("fromemail", mFromEmail));
				nameValuePairs.add(new BasicNameValuePair("fromphone", mfromPhone));
				nameValuePairs.add(new BasicNameValuePair("medrefillcomments", mMedRefillComments));
				nameValuePairs.add(new BasicNameValuePair("toemail", mToEmail));
				// The UrlEncodedFormEntity constructor can throw UnsupportedEncodingException,
				// which is an IOException, and that is what the outer catch handles.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				
				
				mLoading = new ProgressDialog(getContext());
				mLoading.setMessage("Processing Request ...");
				mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Not cancelable, so the spinner stays up until the UI callback cancels it.
				mLoading.setCancelable(false);

				mLoading.show();

				VoidFunction threadFunc = new VoidFunction() {
					
					@Override
					public void Function() {
						
						try {
							// This runs off the UI thread through MtThread. On an exception the
							// error is only logged and response stays cleared (no reply).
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
							
							// A reply text equal to "1" counts as success; any other text falls
							// through to the failure toast. Exceptions raised in this block are
							// caught below and only logged.
							if (check && HttpHelper.request(response).equals("1")) {
								Map<String, String> parameters = new HashMap<String, String>();
								parameters.put("Appeared ", "Contact Us:Medication Refills:Requested for Medication Refills");
								FlurryAgent.logEvent("CONTACT US", parameters);
								Utilities.sendGoogleAnalytics(getContext(), "CONTACT US", "CONTACT US",
										"Appeared  ",
										"Contact Us:Medication Refills:Requested for Medication Refills");
								
								Toast.makeText(getContext(), StaticData.MediRefillSucc, Toast.LENGTH_SHORT).show();
								
								// Fields are cleared only on success, so after a failure the
								// user's entries stay in place for a retry.
								clearFields();
								
							}
							
							else if (check && !HttpHelper.request(response).equals("1")) {
								Toast.makeText(getContext(), StaticData.MediRefillFailed, Toast.LENGTH_SHORT).show();	
								
							}
							
							
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};
				
				new MtThread().execute(threadFunc, uiFunc);

			} 
			
			catch (IOException e) {
				
			}
		}
		
		
		try {
			// The keyboard is hidden after every tap, whether or not validation passed;
			// medRefComment was already looked up by getAndCheckData, and any exception here is
			// ignored.
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(medRefComment.getWindowToken(), 0);
		} catch (Exception ex) {
		}
		
	}
	
	
	/**
	 * Looks the four inputs up again and empties them; it also reassigns medRefComment to the
	 * comment box.
	 */
	protected void clearFields() {
		
		EditText name = (EditText) findViewById(R.id.req_medi_name);
		EditText fMail = (EditText) findViewById(R.id.req_medi_e_mail);
		EditText phone = (EditText) findViewById(R.id.req_medi_phone);
		medRefComment = (EditText) findViewById(R.id.req_medi_comment);
		
		name.setText("");
		fMail.setText("");
		phone.setText("");
		medRefComment.setText("");
	}
	
	// -----------------------------------------------------------------------
	
	EditText medRefComment;
	
	private boolean getAndCheckData() {
		
		// Reads the first mail-data entry, so that list must hold at least one entry. An empty
		// refill address falls back to DOCAppMain.mDefaultMail; any other value is used as the
		// recipient.
		mMediRefillMail = DOCAppMain.mMailData.get(0).mMedRefillMail;
		if(mMediRefillMail.equals("")){
			mToEmail = DOCAppMain.mDefaultMail;
		} else {
			mToEmail = mMediRefillMail;
		}
		
		EditText name = (EditText) findViewById(R.id.req_medi_name);
		EditText fMail = (EditText) findViewById(R.id.req_medi_e_mail);
		EditText phone = (EditText) findViewById(R.id.req_medi_phone);
		medRefComment = (EditText) findViewById(R.id.req_medi_comment);
		
		mFromName = name.getEditableText().toString();
		mFromEmail = fMail.getEditableText().toString();
		mfromPhone = phone.getEditableText().toString();
		mMedRefillComments = medRefComment.getEditableText().toString();
		
		Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher matcher = pattern.matcher(mFromEmail);
		
		boolean matchFound = matcher.matches();
		boolean check = true;

		
		// Checks run in a fixed order: network, then name, email, phone and comment for emptiness,
		// then email format. Only the first failing check shows its toast.
		if (!DOCMain.isNetwork) {

			Toast.makeText(getContext(), StaticData.medRefillNoNetwork, Toast.LENGTH_SHORT).show();
			check = false;

		} else if (mFromName.equals("")) {
			Toast.makeText(getContext(), StaticData.enterName, Toast.LENGTH_SHORT)
					.show();
			check = false;

		}

		else if (mFromEmail.equals("")) {
			Toast.makeText(getContext(), StaticData.enterEmail, Toast.LENGTH_SHORT)
					.show();
			check = false;

		} else if (mfromPhone.equals("")) {
			Toast.makeText(getContext(), StaticData.enterPhone, Toast.LENGTH_SHORT).show();
			check = false;

		} else if (mMedRefillComments.equals("")) {
			Toast.makeText(getContext(), StaticData.checkMediComment, Toast.LENGTH_SHORT).show();
			check = false;

		} else if (!matchFound) {
			Toast.makeText(getContext(), StaticData.invalidEmailId, Toast.LENGTH_SHORT)
					.show();

			check = false;

		}

		return check;

		}

	// -----------------------------------------------------------------------

}
