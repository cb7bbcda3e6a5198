/*
 * Collects a name, email, phone number and contact lens comment and posts them as a form to the
 * mail-sending URL. Both done images call postData. postData runs getAndCheckData to read and
 * validate the fields and choose the recipient, then sends the request in an MtThread background
 * step. The reply is kept in a field that the UI step reads; that step shows success or failure as
 * a toast and clears the form on success. The check field carries the validation result from
 * postData into that UI step.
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

public class ContactLensView  extends MtView {

	public static final int VIEW_RESOURCE_ID = R.layout.contact_lens_view;

	/**
	 * Result of the last validation, read again by the UI step after the request.
	 */
	private boolean check;
	private ProgressDialog mLoading;
	private String mFromName, mFromEmail, mfromPhone,mToEmail,mRefFriendMail,
	mContactLensComments;

	/**
	 * Written by the background step and read by the UI step that follows it.
	 */
	private HttpResponse response;

	public ContactLensView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactLensView(Context context) {
		super(context);

	}


	@Override
	public void OnInflated() {

		TextView header = (TextView) findViewById(R.id.req_refer_friend_header_text);
		header.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),
				Typeface.BOLD_ITALIC);
		header.setTextColor(Color.DKGRAY);
		header.setText(R.string.contactlens);
	}

	@Override
	public void viewWillDisappear() {

	}

	@Override
	public void viewWillAppear() {

		ImageView submit = (ImageView) findViewById(R.id.req_refer_friend_done);		
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				postData();
			}
		});

		ImageView done_button = (ImageView) findViewById(R.id.req_refer_friend_done_button);
		done_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				postData();

			}
		});
	}

	protected void postData() {
		check = getAndCheckData();
		final HttpClient httpclient = new DefaultHttpClient();
		final HttpPost httppost = new HttpPost(StaticStringURLs.sendMailUrl);
		// getAndCheckData has already shown a toast for any problem, so a false check simply sends
		// nothing.
		if (DOCMain. isNetwork == true && check) {
			try {

				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("fromname", mFromName));
				nameValuePairs
				.add(new BasicNameValuePair("fromemail", mFromEmail));
				nameValuePairs.add(new BasicNameValuePair("fromphone",
						mfromPhone));
				nameValuePairs.add(new BasicNameValuePair(
						"contactlensecomment", mContactLensComments));
				nameValuePairs.add(new BasicNameValuePair("toemail", mToEmail));
				// UrlEncodedFormEntity can throw UnsupportedEncodingException, a subclass of
				// IOException, which the outer catch takes. In that case no dialog is shown and
				// nothing is sent.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				mLoading =new ProgressDialog(getContext());
				mLoading.setMessage("Processing Request ...");
				mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mLoading.setCancelable(false);
				mLoading.show();

				VoidFunction thread = new VoidFunction() {
					@Override
					public void Function() {
						// Execute HTTP Post Request
						try {
							// Exceptions are only printed. response is cleared first, so the UI
							// step then reads no reply and shows the failure message.
							response = null;
							response = httpclient.execute(httppost);

						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				};
				VoidFunction ui = new VoidFunction() {
					@Override
					public void Function() {
						try{
							mLoading.cancel();
							mLoading=null;
							// Success is a reply body of exactly "1". Any other body shows the
							// failure toast, and the form keeps its text.
							if(check && HttpHelper.request(response).equals("1")){
								Toast.makeText(getContext(), StaticData.refFriendSucc, Toast.LENGTH_SHORT).show();
								clearFields();
							} else if(check && !HttpHelper.request(response).equals("1")){
								Toast.makeText(getContext(), StaticData.refFriendFailed, Toast.LENGTH_SHORT).show();
							}
						}catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				new MtThread().execute(thread,ui);
			} catch (IOException e) {

			}
		}

	}

	/**
	 * Empties the four input fields after a successful send.
	 */
	protected void clearFields() {
		EditText name_field = (EditText) findViewById(R.id.req_refer_friend_name);
		EditText fMail_field = (EditText) findViewById(R.id.req_refer_friend_e_mail);
		EditText phone_field= (EditText) findViewById(R.id.req_refer_friend_phone);
		EditText comment_field= (EditText) findViewById(R.id.req_refer_friend_comment);
		name_field.setText("");
		fMail_field.setText("");
		phone_field.setText("");
		comment_field.setText("");
	}

	private boolean getAndCheckData() {
		// The recipient is the first mail entry's refer-friend address, falling back to
		// AboutView.mDefaultMail when that address is empty. mMailData must hold at least one
		// entry.
		mRefFriendMail = DOCAppMain. mMailData.get(0).mReferFriendMail;
		if (mRefFriendMail.equals("")) {
			mToEmail = AboutView.mDefaultMail;
		} else {
			mToEmail = mRefFriendMail;
		}

		EditText name_field = (EditText) findViewById(R.id.req_refer_friend_name);
		EditText fMail_field = (EditText) findViewById(R.id.req_refer_friend_e_mail);
		EditText phone_field= (EditText) findViewById(R.id.req_refer_friend_phone);
		EditText comment_field= (EditText) findViewById(R.id.req_refer_friend_comment);


		// assign fields
		mFromName = name_field.getEditableText().toString();
		mFromEmail = fMail_field.getEditableText().toString();
		mfromPhone = phone_field.getEditableText().toString();
		mContactLensComments= comment_field.getEditableText().toString();

		Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher match = pattern.matcher(mFromEmail);
		boolean matchFound = match.matches();

		// Checks run in this order and only the first failure is reported. With no network, an
		// empty name is never mentioned, and the email pattern is tested only after every field is
		// non-empty.
		if (DOCMain.isNetwork == false) {
			Toast.makeText(getContext(), StaticData.referNoNetwork, Toast.LENGTH_SHORT).show();
			return false;
		} else if (mFromName.equals("")) {
			Toast.makeText(getContext(), StaticData.enterName, Toast.LENGTH_SHORT).show();
			return false;
		} else if (mFromEmail.equals("")) {
			Toast.makeText(getContext(), StaticData.enterEmail, Toast.LENGTH_SHORT).show();
			return false;
		} else if (mfromPhone.equals("")) {
			Toast.makeText(getContext(), StaticData.enterPhone, Toast.LENGTH_SHORT).show();
			return false;
		}else if (mContactLensComments.equals("")) {
			Toast.makeText(getContext(), StaticData.checkRefFriendComment, Toast.LENGTH_SHORT).show();
			return false;
		} else if (matchFound == false) {
			Toast.makeText(getContext(), StaticData.invalidEmailId, Toast.LENGTH_SHORT).show();
			return false;
		}else{
		return true;
		
		}

}
}
