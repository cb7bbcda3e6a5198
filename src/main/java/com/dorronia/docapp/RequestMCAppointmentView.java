/*
 * Appointment request form: the user picks a new, reschedule or cancel request and a scheduling
 * window, and the entered details are posted as a URL-encoded form to a mail endpoint.
 * viewWillAppear registers every checkbox, radio button and submit image with onClick. onClick
 * keeps the four window checkboxes single-choice and shows or covers the comment fields for each
 * request type. A submit runs getAndCheckData to fill the sender and comment fields, then postData
 * sends them through an MtThread and reports the reply with a toast. A reply of "1" replaces this
 * view with a fresh copy.
 */
package com.dorronia.docapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.dorronia.docapp.addon.DOCAppMain;
import com.dorronia.docapp.addon.Utilities;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.flurry.android.FlurryAgent;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtThread;
import com.mt.mtframework.MtUtils;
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

public class RequestMCAppointmentView extends MtView implements
		View.OnClickListener {

	public static final int VIEW_RESOURCE_ID = R.layout.requset_mc_appointment_view;
	/**
	 * Form key for the comment pair; getAndCheckData switches it between "comments",
	 * "reschedulecomment" and "cancelcomment" according to the checked type.
	 */
	private String mComm = "comments";
	private ProgressDialog mLoading;
	private String mFromName, mFromEmail,mfromPhone,mComments, mSchedule;
	private int mAppointmentType;
	/**
	 * Written by threadFunc and read by uiFunc in postData, so it carries the server reply from
	 * the network call to the UI callback.
	 */
	private HttpResponse response;
	/**
	 * Holds the last result of getAndCheckData; uiFunc shows a toast only when it is true.
	 */
	private boolean check;
	public String mToEmail;
	public String mDefaultMail;
	public String mAppoMail;
	public RequestMCAppointmentView(Context context) {
		super(context);
		
	}

	public RequestMCAppointmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	public void OnInflated() {
		TextView text = (TextView) findViewById(R.id.req_app_header_text);
		text.setTypeface(Typeface.create("georgia", Typeface.BOLD_ITALIC),Typeface.BOLD_ITALIC);
		text.setTextColor(Color.DKGRAY);
		}

	@Override
	public void viewWillAppear() {

		// Each control reports to this view's onClick, so the window choices, type choices and
		// both submit images are all handled in one switch.
		CheckBox oneWeek = ((CheckBox) findViewById(R.id.req_one_week));
		oneWeek.setButtonDrawable(R.drawable.style_checkbox);
		oneWeek.setOnClickListener(this);
		
		CheckBox twoWeek = ((CheckBox) findViewById(R.id.req_two_week));
		twoWeek.setButtonDrawable(R.drawable.style_checkbox);
		twoWeek.setOnClickListener(this);
		
		CheckBox oneMon = ((CheckBox) findViewById(R.id.req_one_month));
		oneMon.setButtonDrawable(R.drawable.style_checkbox);
		oneMon.setOnClickListener(this);
		
		CheckBox threeMon = ((CheckBox) findViewById(R.id.req_three_month));
		threeMon.setButtonDrawable(R.drawable.style_checkbox);
		threeMon.setOnClickListener(this);
		
		RadioButton radio1 = ((RadioButton) findViewById(R.id.req_app_radio1));
		radio1.setButtonDrawable(R.drawable.style_radio);
		radio1.setOnClickListener(this);
		
		RadioButton radio2 = ((RadioButton) findViewById(R.id.req_app_radio2));
		radio2.setButtonDrawable(R.drawable.style_radio);
		radio2.setOnClickListener(this);
		
		RadioButton radio3 = ((RadioButton) findViewById(R.id.req_app_radio3));
		radio3.setButtonDrawable(R.drawable.style_radio);
		radio3.setOnClickListener(this);
		
		radio1.setSelected(true);
		 
		ImageView submit = (ImageView) findViewById(R.id.req_app_done);
		submit.setOnClickListener(this);
		
		// A second submit view; onClick gives it the same case as req_app_done.
		ImageView done = (ImageView) findViewById(R.id.req_app_done_button);
		done.setOnClickListener(this);
	}

	@Override
	public void viewWillDisappear() {

	}

	@Override
	public void onClick(View v) {
		// The four window checkboxes act as a single-choice group: each case checks the tapped box
		// and clears the other three.
		switch (v.getId()) {
		case R.id.req_one_week: {
			((CheckBox) findViewById(R.id.req_one_week)).setChecked(true);
			((CheckBox) findViewById(R.id.req_two_week)).setChecked(false);
			((CheckBox) findViewById(R.id.req_one_month)).setChecked(false);
			((CheckBox) findViewById(R.id.req_three_month)).setChecked(false);
			break;
		}
		case R.id.req_two_week: {
			((CheckBox) findViewById(R.id.req_one_week)).setChecked(false);
			((CheckBox) findViewById(R.id.req_two_week)).setChecked(true);
			((CheckBox) findViewById(R.id.req_one_month)).setChecked(false);
			((CheckBox) findViewById(R.id.req_three_month)).setChecked(false);
			break;
		}
		case R.id.req_one_month: {
			((CheckBox) findViewById(R.id.req_one_week)).setChecked(false);
			((CheckBox) findViewById(R.id.req_two_week)).setChecked(false);
			((CheckBox) findViewById(R.id.req_one_month)).setChecked(true);
			((CheckBox) findViewById(R.id.req_three_month)).setChecked(false);
			break;
		}
		case R.id.req_three_month: {
			((CheckBox) findViewById(R.id.req_one_week)).setChecked(false);
			((CheckBox) findViewById(R.id.req_two_week)).setChecked(false);
			((CheckBox) findViewById(R.id.req_one_month)).setChecked(false);
			((CheckBox) findViewById(R.id.req_three_month)).setChecked(true);
			break;
		}

		case R.id.req_app_done_button:
		case R.id.req_app_done: {
			// The submit click is logged to Flurry and Google Analytics before postData runs.
			// postData only starts the request, so the fall-through below resets the form to the
			// new-appointment state whether or not the post later succeeds.
			HashMap<String, String> parameters = new HashMap<String, String>();
			parameters.put("Clicked ", "Home:Request Appointment:Appointment submitted");
			FlurryAgent.logEvent("REQUEST APPOINTMENT-APPOINTMENT",parameters);
			Utilities.sendGoogleAnalytics(getContext(), "REQUEST APPOINTMENT-APPOINTMENT", "REQUEST APPOINTMENT-APPOINTMENT", "Clicked:  ", "Home:Request Appointment:Appointment submitted");
			postData();
			// falls through: after submitting, the form is reset to a new appointment
		}

		// New appointment: both editable comment fields are hidden behind their lock fields, and
		// the window resets to one week with every window enabled.
		case R.id.req_app_radio1: {

			((EditText) findViewById(R.id.req_app_reschedule_lock))
					.setVisibility(View.VISIBLE);
			((EditText) findViewById(R.id.req_app_cancel_lock))
					.setVisibility(View.VISIBLE);
			((EditText) findViewById(R.id.req_app_reschedule))
					.setVisibility(View.INVISIBLE);
			((EditText) findViewById(R.id.req_app_cancel))
					.setVisibility(View.INVISIBLE);

			CheckBox oneWeek = ((CheckBox) findViewById(R.id.req_one_week));
			oneWeek.setChecked(true);
			oneWeek.setEnabled(true);
			CheckBox twoWeek = ((CheckBox) findViewById(R.id.req_two_week));
			twoWeek.setChecked(false);
			twoWeek.setEnabled(true);
			CheckBox oneMon = ((CheckBox) findViewById(R.id.req_one_month));
			oneMon.setChecked(false);
			oneMon.setEnabled(true);
			CheckBox threeMon = ((CheckBox) findViewById(R.id.req_three_month));
			threeMon.setChecked(false);
			threeMon.setEnabled(true);

			((RadioButton) findViewById(R.id.req_app_radio1)).setSelected(true);
			((RadioButton) findViewById(R.id.req_app_radio2)).setSelected(false);
			((RadioButton) findViewById(R.id.req_app_radio3)).setSelected(false);

			break;
		}
		// Reschedule: only the reschedule comment field becomes editable, the cancel field stays
		// covered by its lock, and the window resets to one week.
		case R.id.req_app_radio2: {

			((EditText) findViewById(R.id.req_app_reschedule))
					.setVisibility(View.VISIBLE);
			((EditText) findViewById(R.id.req_app_cancel))
					.setVisibility(View.INVISIBLE);
			((EditText) findViewById(R.id.req_app_reschedule_lock))
					.setVisibility(View.INVISIBLE);
			((EditText) findViewById(R.id.req_app_cancel_lock))
					.setVisibility(View.VISIBLE);

			CheckBox oneWeek = ((CheckBox) findViewById(R.id.req_one_week));
			oneWeek.setChecked(true);
			oneWeek.setEnabled(true);
			CheckBox twoWeek = ((CheckBox) findViewById(R.id.req_two_week));
			twoWeek.setChecked(false);
			twoWeek.setEnabled(true);
			CheckBox oneMon = ((CheckBox) findViewById(R.id.req_one_month));
			oneMon.setChecked(false);
			oneMon.setEnabled(true);
			CheckBox threeMon = ((CheckBox) findViewById(R.id.req_three_month));
			threeMon.setChecked(false);
			threeMon.setEnabled(true);

			((RadioButton) findViewById(R.id.req_app_radio1))
					.setSelected(false);
			((RadioButton) findViewById(R.id.req_app_radio2)).setSelected(true);
			((RadioButton) findViewById(R.id.req_app_radio3))
					.setSelected(false);
			break;
		}
		// Cancel: only the cancel comment field becomes editable, and all four window checkboxes
		// are cleared and disabled, so no window is chosen for a cancellation.
		case R.id.req_app_radio3: {

			((EditText) findViewById(R.id.req_app_reschedule))
					.setVisibility(View.INVISIBLE);
			((EditText) findViewById(R.id.req_app_cancel))
					.setVisibility(View.VISIBLE);
			((EditText) findViewById(R.id.req_app_reschedule_lock))
					.setVisibility(View.VISIBLE);
			((EditText) findViewById(R.id.req_app_cancel_lock))
					.setVisibility(View.INVISIBLE);

			CheckBox oneWeek = ((CheckBox) findViewById(R.id.req_one_week));
			oneWeek.setChecked(false);
			oneWeek.setEnabled(false);
			CheckBox twoWeek = ((CheckBox) findViewById(R.id.req_two_week));
			twoWeek.setChecked(false);
			twoWeek.setEnabled(false);
			CheckBox oneMon = ((CheckBox) findViewById(R.id.req_one_month));
			oneMon.setChecked(false);
			oneMon.setEnabled(false);
			CheckBox threeMon = ((CheckBox) findViewById(R.id.req_three_month));
			threeMon.setChecked(false);
			threeMon.setEnabled(false);

			((RadioButton) findViewById(R.id.req_app_radio1))
					.setSelected(false);
			((RadioButton) findViewById(R.id.req_app_radio2))
					.setSelected(false);
			((RadioButton) findViewById(R.id.req_app_radio3)).setSelected(true);

			break;
		}

		}
	}
	
	/**
	 * Nothing is sent without DOCMain.isNetwork or with a form that fails its checks. The keyboard
	 * is hidden in every case.
	 */
	private void postData() {
		// The client and request are built on every call, even when the checks below stop the
		// send.
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(StaticStringURLs.sendMailUrl);
		
		// getAndCheckData must run before the pairs are built. It sets mToEmail, mComm, mComments
		// and the sender fields, shows any validation toast, and assigns phone. Only a form that
		// passes it is sent.
		if (DOCMain.isNetwork && (check = getAndCheckData())) {
			try {
				// Seven pairs are added; the capacity of 2 is only the starting size and the list
				// grows as needed.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("fromname", mFromName));
				nameValuePairs.add(new BasicNameValuePair("fromemail",
						mFromEmail));
				nameValuePairs
						.add(new BasicNameValuePair("fromphone", mfromPhone));
				nameValuePairs.add(new BasicNameValuePair("appointmenttype",
						String.valueOf(mAppointmentType)));
				nameValuePairs.add(new BasicNameValuePair("schedulewithin",
						mSchedule));
				// The key comes from mComm, so the server receives the comment under "comments",
				// "reschedulecomment" or "cancelcomment" depending on the type.
				nameValuePairs.add(new BasicNameValuePair(mComm,
						mComments));
				nameValuePairs.add(new BasicNameValuePair("toemail",
						mToEmail));

				// UrlEncodedFormEntity can throw UnsupportedEncodingException, an IOException; the
				// outer catch then ends the call before any dialog is shown or request started.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// A non-cancelable spinner blocks the form until uiFunc dismisses it.
				mLoading = new ProgressDialog(getContext());
				mLoading.setMessage("Processing Request ...");
				mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mLoading.setCancelable(false);
				mLoading.show();

				VoidFunction threadFunc = new VoidFunction() {

					@Override
					public void Function() {
						try {
							// On a protocol or IO error, response stays cleared (no reply, not an
							// earlier one) and uiFunc still runs.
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

							// "1" from HttpHelper.request counts as success and anything else as
							// failure. If request throws, the catch below absorbs it; the dialog
							// is already closed but no toast appears.
							if (check
									&& HttpHelper.request(response).equals("1")) {
								Toast.makeText(getContext(),
										StaticData.appointSucc,
										Toast.LENGTH_SHORT).show();
								// On success the whole view is replaced rather than each field
								// being cleared.
								clearFields();
							} else if (check
									&& !HttpHelper.request(response).equals("1")) {

								Toast.makeText(getContext(),
										StaticData.appointFailed,
										Toast.LENGTH_SHORT).show();

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				// threadFunc makes the blocking call and uiFunc reads the response it left, so
				// uiFunc depends on threadFunc having finished first.
				new MtThread().execute(threadFunc, uiFunc);

			} catch (IOException e) {

			}

		}

		try {
			// phone is assigned only inside getAndCheckData, which the && above skips when there
			// is no network; the catch absorbs any failure in hiding the keyboard.
			InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
				      Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(phone.getWindowToken(), 0);
		}
		catch(Exception e){
			
		}
	}
	/**
	 * Kept as a field so postData can take its window token after getAndCheckData has looked it
	 * up.
	 */
	EditText phone;
	protected void clearFields() {
		// The view is popped without animation and a newly inflated copy is pushed with animation,
		// which restores every input to its layout defaults.
		mNavigationController.popView(false);
		RequestMCAppointmentView mAppointmentView=(RequestMCAppointmentView)MtUtils.getViewFromXML
				((MtActivity) getContext(), R.layout.requset_mc_appointment_view);
		mNavigationController.pushView(mAppointmentView, true);
	}

	// Getting Data from UI and check whether it is null or not!
	private boolean getAndCheckData() {
		
		// Reads the first entry of DOCAppMain.mMailData, so that list must not be empty. An empty
		// appointment address falls back to DOCAppMain.mDefaultMail.
		mAppoMail=DOCAppMain.mMailData.get(0).mAppointMail;
		if (mAppoMail.equals("")) {
			mToEmail = DOCAppMain.mDefaultMail;
		} else {
			mToEmail = mAppoMail;
		}
		CheckBox oneWeek = ((CheckBox) findViewById(R.id.req_one_week));
		CheckBox twoWeek = ((CheckBox) findViewById(R.id.req_two_week));
		CheckBox oneMonth = ((CheckBox) findViewById(R.id.req_one_month));
		CheckBox threeMonth = ((CheckBox) findViewById(R.id.req_three_month));
		RadioButton makeNew = ((RadioButton) findViewById(R.id.req_app_radio1));
		RadioButton reschedule = ((RadioButton) findViewById(R.id.req_app_radio2));
		RadioButton cancelApp = ((RadioButton) findViewById(R.id.req_app_radio3));

		EditText name = ((EditText) findViewById(R.id.req_app_name));
		EditText fMail = ((EditText) findViewById(R.id.req_app_e_mail));
		
		phone =  ((EditText) findViewById(R.id.req_app_phone));
		EditText resComment = ((EditText) findViewById(R.id.req_app_reschedule));
		EditText canComment = ((EditText) findViewById(R.id.req_app_cancel));

		mFromName = name.getEditableText().toString();
		mFromEmail = fMail.getEditableText().toString();
		mfromPhone = phone.getEditableText().toString();

	
		// The type is read from the checked state. For example, reschedule checked with "Tuesday"
		// typed gives type 2, key "reschedulecomment" and comment "Tuesday"; a new appointment
		// gives type 1, key "comments" and an empty comment. With no type checked,
		// mAppointmentType keeps its previous value.
		if (makeNew.isChecked()) {
			mAppointmentType = 1;
		}
		if (reschedule.isChecked()) {
			mAppointmentType = 2;
			mComm = "reschedulecomment";
			mComments = resComment.getEditableText().toString();
		}
		else if (cancelApp.isChecked()) {
			mAppointmentType = 3;
			mComm = "cancelcomment";
			mComments = canComment.getEditableText().toString();
		}
		else
		{
			mComm = "comments";
			mComments="";
		}

		// Each test assigns independently. onClick keeps at most one box checked, so at most one
		// applies; with none checked, as after a cancel, mSchedule keeps whatever it held before.
		if (oneWeek.isChecked()) {
			mSchedule = "One Week";

		}
		if (twoWeek.isChecked()) {
			mSchedule = "Two Week";

		}
		if (oneMonth.isChecked()) {
			mSchedule = "One Month";

		}
		if (threeMonth.isChecked()) {
			mSchedule = "Three Month";

		}

		/* Email pattern to validate the sender's address */
		Pattern pattern = null;
		Matcher matcher = null;
		boolean matchFound = false;

		pattern = Pattern.compile(".+@.+\\.[a-z]+");

		matcher = pattern.matcher(mFromEmail);
		matchFound = matcher.matches();

		// This local shadows the field; postData stores the returned value in the field.
		boolean check = true;
		// Only the first failing check shows a toast, so the order sets which message the user
		// sees. With an empty name and a malformed email, only enterName appears.
		if (!DOCMain.isNetwork) {
			Toast.makeText(getContext(), StaticData.appointNoNetwork,
					Toast.LENGTH_SHORT).show();

			check = false;
		} else if (mFromName.equals("")) {
			Toast.makeText(getContext(), StaticData.enterName,
					Toast.LENGTH_SHORT).show();
			check = false;
		} else if (mFromEmail.equals("")) {
			Toast.makeText(getContext(), StaticData.enterEmail,
					Toast.LENGTH_SHORT).show();
			check = false;
		} else if (mfromPhone.equals("")) {
			Toast.makeText(getContext(), StaticData.enterPhone,
					Toast.LENGTH_SHORT).show();
			check = false;
		} else if ((mComments.equals("") && mComm.equals("reschedulecomment")) || 
				(mComments.equals("") && mComm.equals("cancelcomment"))) {
			Toast.makeText(getContext(), StaticData.enterReqInfo,
					Toast.LENGTH_SHORT).show();
			check = false;
		}
		else if (!matchFound) {
			Toast.makeText(getContext(), StaticData.invalidEmailId,
					Toast.LENGTH_SHORT).show();
			check = false;
		}
		return check;
	}
	
}
