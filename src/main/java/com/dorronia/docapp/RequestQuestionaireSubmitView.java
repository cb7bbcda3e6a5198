/*
 * Collects a name, e-mail and phone number, joins the questionnaire answers held in
 * RequestQuestionaireListRow.answers, and posts them with the doctor id as a URL-encoded form to a
 * mail script. Either of the two image buttons builds the answer string and then calls postData.
 * postData runs getAndCheckData first, and only when that passes and DOCMain.isNetwork is set does
 * it build the request, show a blocking spinner and pass a pair of functions to MtThread. The
 * first function executes the post into the shared response field. The second dismisses the
 * spinner and passes the response to HttpHelper.request; a result of "1" gives a success toast and
 * clears the fields, and any other result gives a failure toast.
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

public class RequestQuestionaireSubmitView extends MtView{
	

	public static final int VIEW_RESOURCE_ID = R.layout.request_questionaire_submit_view;
	/**
	 * Filled by getAndCheckData from the three EditTexts on each submit, and read by postData when
	 * it builds the form pairs.
	 */
	private String mFromName ;
	private String mFromEmail;
	private String mfromPhone;
	    
	private String mTestResMail ;
	private String mTestResultComments;
	/**
	 * Result of the latest getAndCheckData call; the UI function tests it again before choosing a
	 * toast.
	 */
	private boolean check;
	/**
	 * Spinner created in postData just before the post, then cancelled and set to null by the UI
	 * function.
	 */
	private ProgressDialog mLoading;
	/**
	 * Written by the worker function and read by the UI function; stays null when execute threw.
	 */
	private HttpResponse response;
	/**
	 * All answers joined together, rebuilt on each button click before postData reads it.
	 */
	String finalAnswers="";


	
	public RequestQuestionaireSubmitView(Context context) {
		super(context);		
	}

	public RequestQuestionaireSubmitView(Context context, AttributeSet attrs) {
		super(context, attrs);		
	}

    @Override
	public void OnInflated() {
		TextView text  = (TextView)findViewById(R.id.req_test_header_text);
			text.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
			text.setTextColor(Color.DKGRAY);
			text.setText("Please fill details");	
	}	
	
		
	@Override
	public void viewWillAppear()
	{
    
		ImageView submit = (ImageView)findViewById(R.id.req_test_done);
		submit.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset before joining so that repeated taps do not append to the previous
				// submission. Answers are joined with no separator: entries 1, 2 and 3 give "123".
				finalAnswers="";
				for(int i=0;i<RequestQuestionaireListRow.answers.length;i++)
					{
    				finalAnswers=finalAnswers+RequestQuestionaireListRow.answers[i];
    				System.out.println("Final Answers is : "+RequestQuestionaireListRow.answers[i]);

					}
				System.out.println("OUTPUT is : "+finalAnswers);
			        
				postData();
			}		
		});
		
		// Does the same join and post as the first button; only the console line after postData
		// differs.
		ImageView done = (ImageView)findViewById(R.id.req_test_done_button);
		done.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finalAnswers="";
				for(int i=0;i<RequestQuestionaireListRow.answers.length;i++)
					{
    				finalAnswers=finalAnswers+RequestQuestionaireListRow.answers[i];
    				System.out.println("Final Answers is : "+RequestQuestionaireListRow.answers[i]);
					}
				
				postData();
				System.out.println("Final Answers is : "+RequestQuestionaireListRow.finalAnswers);
			}		
		});
		
	}

	
	
	/**
	 * Validates first, then builds and sends the request; when validation fails nothing is sent
	 * and no spinner appears.
	 */
	protected void postData() {
		check = getAndCheckData();
	final	HttpClient httpclient = new DefaultHttpClient();
    final    HttpPost httppost = new HttpPost("https://mailform.example/docapp4/iMailQuestionnaire.aspx");

	
		
				// Only a form that passed its checks is sent with the network up.
				// getAndCheckData has already shown its toast otherwise.
				if(check && DOCMain.isNetwork)
				{
					try {
		        // The capacity of 2 is only a starting size; the list grows to hold all five
		        // pairs.
		        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);					
		        nameValuePairs.add(new BasicNameValuePair("fromname",mFromName));
		        nameValuePairs.add(new BasicNameValuePair("fromemail",mFromEmail));
		        nameValuePairs.add(new BasicNameValuePair("fromphone",mfromPhone));
		       nameValuePairs.add(new BasicNameValuePair("questionanswer",finalAnswers));
		        // The doctor id goes into the form as text through string concatenation.
		        nameValuePairs.add(new BasicNameValuePair("id",""+StaticData.varDocId));
		        // UrlEncodedFormEntity can throw UnsupportedEncodingException, an IOException; the
		        // outer catch then takes over before the spinner is created, so nothing is sent.
		        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
		        System.out.println("SEnding datas: "+mFromName  + mFromEmail + mfromPhone + finalAnswers + StaticData.varDocId);
				mLoading = new ProgressDialog(getContext());
				mLoading.setMessage("Processing Request ...");
				mLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// Not cancelable, so the spinner stays up until the UI function cancels it.
				mLoading.setCancelable(false);
				mLoading.show();
				

		    	VoidFunction threadFunc = new VoidFunction()
		        {
		          @Override
		          public void Function()
		          {  
		        	  try {
							// On ClientProtocolException or IOException, response stays null,
							// which HttpHelper.request then receives.
							response=null;
							response=httpclient.execute(httppost);
							
				        System.out.println("Response is : "+response);	
						} catch (ClientProtocolException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					        	  
					          }
		        	 
		         };
		         // Cancels the spinner before reading the reply, so it is gone even when
		         // HttpHelper.request throws; any such exception is printed and swallowed, and no
		         // toast appears.
		         VoidFunction uiFunc = new VoidFunction()
		         {
		           @Override
		           public void Function()
		           {
		        	   try
					       {
					       		   mLoading.cancel();
								   mLoading = null;
		        			   // Only a result of exactly "1" counts as success; any other string
		        			   // gives the QuesResFailed toast.
		        			   if(check&&HttpHelper.request(response).equals("1"))
		        			   {
		        				   Toast.makeText(getContext(), StaticData.testResSucc, Toast.LENGTH_SHORT).show();
		        				   // Only the contact fields are cleared; the questionnaire
		        				   // answers are left as they are.
		        				   clearFields();
		        			   }
		        			   else if(check&&!HttpHelper.request(response).equals("1"))
		        			   {
		        				   Toast.makeText(getContext(), StaticData.QuesResFailed, Toast.LENGTH_SHORT).show();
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
		
			
	}

   /**
    * Empties the three contact EditTexts after a confirmed send.
    */
   protected void clearFields() {
        EditText name = (EditText)findViewById(R.id.req_test_name);
        EditText fMail = (EditText)findViewById(R.id.req_test_e_mail);
        EditText phone = (EditText)findViewById(R.id.req_test_phone);
	
        name.setText("");
        fMail.setText("");
        phone.setText("");
    }
	

	/**
	 * Reads the three fields into the member strings, then runs the checks in a fixed order and
	 * shows the toast for the first one that fails. It returns true only when every check passes.
	 */
	private boolean getAndCheckData() {
			boolean reply = false;
			
	        EditText name = (EditText)findViewById(R.id.req_test_name);
	        EditText fMail = (EditText)findViewById(R.id.req_test_e_mail);
	        EditText phone = (EditText)findViewById(R.id.req_test_phone);
		
	        mFromName = name.getEditableText().toString();
	        mFromEmail = fMail.getEditableText().toString();
	        mfromPhone = phone.getEditableText().toString();
	        
	        Pattern pattern = Pattern.compile(".+@.+\\.[a-z]+");
	        Matcher matcher = pattern.matcher(mFromEmail);
	        boolean matchFound = matcher.matches();
	        
	        // The network is checked before any field, so without a connection the user sees only
	        // the network message.
	        if(!DOCMain.isNetwork)
	        {
	        	Toast.makeText(getContext(), StaticData.testResNoNetwork,Toast.LENGTH_SHORT).show();
	        }
	        else if(mFromName.equals(""))
	        {
	        	Toast.makeText(getContext(), StaticData.enterName,Toast.LENGTH_SHORT).show();
	        }
	        else if(mFromEmail.equals(""))
	        {
	        	Toast.makeText(getContext(), StaticData.enterEmail,Toast.LENGTH_SHORT).show();
	        }
	        else if(mfromPhone.equals(""))
	        {
	        	Toast.makeText(getContext(), StaticData.enterPhone,Toast.LENGTH_SHORT).show();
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
