/*
 * Shows the feedback form and sends it as an HTTP form post. A tap on either submit target calls
 * postData. postData first runs getAndCheckData, which reads the four fields into the m* strings,
 * picks the recipient and shows a toast for the first failed rule. Only a valid form on a working
 * network is posted. The blocking post runs in threadFunc, which stores the response field. uiFunc
 * then dismisses the spinner, checks the reply through HttpHelper, shows a success or failure
 * toast, and clears the form after a success.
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
 * Form view that reads a name, email, phone and feedback and posts them to
 * StaticStringURLs.sendMailUrl, addressed to the feedback mail or, if that is empty, the default
 * mail.
 */
public class ToolsFeedbackView extends MtView
{
	public ToolsFeedbackView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ToolsFeedbackView(Context context)
	{
		super(context);
	}

	/**
	 * mFeedback, mFromName, mFromEmail, mfromPhone and mToEmail hold what getAndCheckData last
	 * read and chose; postData sends them.
	 */
	private String mFeedbackMail;
	private String mFeedback;
	private String mFromName;
	private String mFromEmail;
	private String mfromPhone;
	private String mToEmail;
	private ProgressDialog mLoading;

	public static final int VIEW_RESOURCE_ID = R.layout.tools_feedback_view;

	@Override
	public void OnInflated() {

		TextView headerText = (TextView) findViewById(R.id.tools_feedback_header_text);
		// Typeface.create with a family name the device lacks falls back to the default typeface.
		// Passing BOLD_ITALIC as the style makes the TextView fake bold and slant when that
		// typeface has no such variant.
		headerText.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		headerText.setTextColor(Color.DKGRAY);
		headerText.setText(R.string.feedback);

	}

	/**
	 * Both the done image and the done button submit.
	 */
	@Override
	public void viewWillAppear() {

		ImageView done = (ImageView) findViewById(R.id.tools_feedback_done);
		// setOnClickListener replaces any earlier listener, so repeated appearances do not stack
		// up submits.
		done.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				postData();
			}
		});

		ImageView done1 = (ImageView) findViewById(R.id.tools_feedback_done_button);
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
	 * Written by threadFunc and read by uiFunc.
	 */
	HttpResponse response;

	/**
	 * Assigned in getAndCheckData and clearFields. postData uses its window token to hide the
	 * keyboard.
	 */
	EditText phone;

	/**
	 * Validates the fields and builds the form post. The blocking call and the result handling
	 * are handed to MtThread. The keyboard is hidden afterwards in every case.
	 */
	protected void postData() {

		// This runs first because it also assigns phone, which the keyboard step at the end needs,
		// and because it shows the toast explaining why nothing was sent.
		boolean check=getAndCheckData();

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(StaticStringURLs.sendMailUrl);

		// Posts only a form that passed the checks.
		if (DOCMain.isNetwork && check) {

			try
			{
				// The five keys are encoded as an application/x-www-form-urlencoded body. toemail
				// carries the recipient chosen in getAndCheckData.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("fromname", mFromName));
				nameValuePairs.add(new BasicNameValuePair("fromemail", mFromEmail));
				nameValuePairs.add(new BasicNameValuePair("fromphone", mfromPhone));
				nameValuePairs.add(new BasicNameValuePair("feedback", mFeedback));
				nameValuePairs.add(new BasicNameValuePair("toemail", mToEmail));

				// This constructor declares UnsupportedEncodingException, a kind of IOException,
				// which is what the catch below is for.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// The spinner cannot be dismissed by the user; only uiFunc cancels it once the
				// reply has been handled.
				mLoading = new ProgressDialog(getContext());
				mLoading.setMessage("Processing Request ...");
				mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mLoading.setCancelable(false);
				mLoading.show();

				// The only output of this function is the response field, which uiFunc reads.
				VoidFunction threadFunc = new VoidFunction()
				{
					@Override
					public void Function()
					{
						try
						{
							// Execute HTTP Post Request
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
							// The dialog is cancelled before the reply is read, so even a failure
							// in reading the reply does not leave the spinner on screen.
							mLoading.cancel();
							mLoading=null;

							// Success means the reply body is exactly "1". The body is read once.
							if (HttpHelper.request(response).equals("1")) {

								Toast.makeText(getContext(), StaticData.feedbackSucc, Toast.LENGTH_SHORT).show();
								// The form is cleared only after a success, so a failed send keeps
								// the typed text for another try.
								clearFields();
							}
							else
							{
								// This branch covers any other body, including "" when there is no
								// response, because HttpHelper returns "" in that case.
								Toast.makeText(getContext(), StaticData.feedbackFailed, Toast.LENGTH_SHORT).show();
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
						}

					}
				};

				// A new MtThread is made for each post.
				MtThread newThread = new MtThread();
				newThread.execute(threadFunc, uiFunc);
			}

			catch (IOException e1)
			{
			}
		}

		try
		{
			InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			// Any view's window token identifies the whole window. phone is used because
			// getAndCheckData has just looked it up, and this runs whether or not anything was
			// sent.
			imm.hideSoftInputFromWindow(phone.getWindowToken(), 0);
		}
		catch(Exception e1)
		{

		}

	}

	/**
	 * Empties the four fields and reassigns phone. The recipient and the m* strings are left as
	 * they were.
	 */
	protected void clearFields()
	{
		EditText name = (EditText) findViewById(R.id.tools_feedback_name);
		EditText fMail = (EditText) findViewById(R.id.tools_feedback_e_mail);
		phone=(EditText) findViewById(R.id.tools_feedback_phone);
		EditText feedback = (EditText) findViewById(R.id.tools_feedback_comment);

		name.setText("");
		fMail.setText("");
		phone.setText("");
		feedback.setText("");
	}

	/**
	 * Returns true only when the network flag is set, no field is empty and the email matches the
	 * pattern. Otherwise it shows one toast for the first rule that fails.
	 */
	private boolean getAndCheckData() {
		// An empty feedback address falls back to mDefaultMail.
		mFeedbackMail = DOCAppMain.mMailData.get(0).mFeedbackMail;

		if (mFeedbackMail.equals(""))
			mToEmail = DOCAppMain.mDefaultMail;
		else
			mToEmail = mFeedbackMail;

		EditText name = (EditText) findViewById(R.id.tools_feedback_name);
		EditText fMail = (EditText) findViewById(R.id.tools_feedback_e_mail);
		phone=(EditText) findViewById(R.id.tools_feedback_phone);
		EditText feedback = (EditText) findViewById(R.id.tools_feedback_comment);

		mFromName = name.getEditableText().toString();
		mFromEmail = fMail.getEditableText().toString();
		mfromPhone =phone.getEditableText().toString();
		mFeedback=feedback.getEditableText().toString();

		Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
		Matcher matcher = pattern.matcher(mFromEmail);
		boolean matchFound = matcher.matches();

		// The checks run in a fixed order and stop at the first failure. With an empty name and a
		// bad email, only enterName is shown. An empty email gets enterEmail, not invalidEmailId,
		// because the format is checked last.
		if (!DOCMain.isNetwork) {

			// No Internet connection
			Toast.makeText(getContext(), StaticData.feedbackNoNetwork, Toast.LENGTH_SHORT).show();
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
		else if (mFeedback.equals("")) {

			//Empty Feedback
			Toast.makeText(getContext(), StaticData.checkFeedback, Toast.LENGTH_SHORT).show();
			return false;
		}
		else if(matchFound==false)
		{
			Toast.makeText(getContext(), StaticData.invalidEmailId, Toast.LENGTH_SHORT).show();
			return false;
		}

		return true;
	}

	@Override
	public void viewWillDisappear() {

	}

}
