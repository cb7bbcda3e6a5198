/*
 * Shows a request screen. viewWillAppear wires the info and home images, and onClick maps a tapped
 * view's id to navigation: it pushes one of the request screens or the about screen, or replaces
 * the whole activity content with the main screen. createIcons resets the row and column counters
 * and looks up three horizontal rows. createIcon then places each ImageView into the row chosen by
 * rowIndex through addIconToView, three per row. The REQUEST_* constants are the view ids those
 * icons carry and the values onClick matches.
 */
package com.dorronia.docapp;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;

import java.util.ArrayList;

public class RequestView extends MtView implements View.OnClickListener
{
	/**
	 * Layout resource for this screen, following the convention the other views here use when
	 * inflated with MtUtils.getViewFromXML.
	 */
	public static final int VIEW_RESOURCE_ID = R.layout.request_view;
	
	/**
	 * View ids given to request icons; onClick switches on these values, so each must stay
	 * distinct from the other ids it matches, R.id.request_info and R.id.request_home.
	 */
	public static final int REQUEST_APPOINTMENT_ID = 999;
	public static final int REQUEST_MEDREFILL_ID = 1000;
	public static final int REQUEST_RECORDS_ID = 1001;
	public static final int REQUEST_TEST_RESULT_ID = 1002;
	public static final int REQUEST_ASK_QUESTION_ID = 1003;
	public static final int REQUEST_INFORMATION_ID = 1004;
	public static final int REQUEST_REFER_FRIEND_ID = 1005;
	public static final int REQUEST_BILLING_ID = 1006;
	
	LinearLayout rl1;
	LinearLayout rl2;
	LinearLayout rl3;
	
	/**
	 * Grid cursor shared by createIcons and createIcon: rowIndex selects rl1, rl2 or rl3 (0 to 2),
	 * and columnIndex counts icons already in the current row (0 to 2).
	 */
	int rowIndex = 0;
	int columnIndex = 0;
	
	public String mDefaultMail;
	public static ArrayList<AboutDataHolder> mMailData = null;

	public RequestView(Context context) 
	{
		super(context);
	}

	public RequestView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	@Override
	public void OnInflated() 
	{
		
	}
	
	private void createIcons()
	{
		// The counters are reset first so a repeated call starts filling at the top-left cell
		// again.
		rowIndex = 0;
		columnIndex = 0;
		
		rl1 = (LinearLayout)findViewById(R.id.request_rel1);
		rl2 = (LinearLayout)findViewById(R.id.request_rel2);
		rl3 = (LinearLayout)findViewById(R.id.request_rel3);
		
		// A width of 0 with weight 1 gives every icon in a row an equal share of its width;
		// margins are raw pixels, so 6 on each side leaves 12 px between neighbours.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
		llp.weight = 1;
		llp.bottomMargin = 0;
		llp.topMargin = 0;
		
		llp.leftMargin = 6;
		llp.rightMargin = 6;
		
		if(InitialView.mMailData != null && InitialView.mMailData.size() > 0)
		{ 
			// columnIndex was reset above, so no icons are built here
			while(columnIndex != 0)
			{
			}
		}	
	}
	
	/**
	 * A null or empty mailId places nothing and leaves the counters untouched, so skipped entries
	 * leave no gap in the grid; the same LayoutParams object is shared by every icon.
	 */
	private void createIcon(String mailId, int imageId,  int drawableId, LinearLayout.LayoutParams lp)
	{
		if(mailId == null || mailId.equals(""))
			return;
		
		boolean isAdded = true;
		
		switch(rowIndex)
		{
		case 0:
			addIconToView(imageId, drawableId, rl1, lp);
			break;
			
		case 1:
			addIconToView(imageId, drawableId, rl2, lp);
			break;
		
		case 2:
			addIconToView(imageId, drawableId, rl3, lp);
			break;
			
		// Once three rows are full rowIndex is 3, so the icon is dropped and, because isAdded is
		// false, the counters stay where they are.
		default:
			isAdded = false;
		}
		
		if(isAdded)
		{
			columnIndex++;
			
			// Wrap after the third icon in a row: after icons one to three columnIndex is 1, 2, 3,
			// so it resets to 0 and rowIndex becomes 1, and the fourth icon lands in rl2.
			if(columnIndex > 2)
			{
				columnIndex = 0;
				rowIndex++;
			}
		}	
	}
	
	/**
	 * The view id is set so onClick can recognise the icon; a drawableId of 0 or less yields an
	 * empty placeholder that still takes a grid cell but gets no image and no click listener.
	 */
	private void addIconToView(int imageId, int drawableId, LinearLayout ll, LinearLayout.LayoutParams lp)
	{
		ImageView img_request = new ImageView(getContext());
		img_request.setId(imageId);
		
		if(drawableId > 0)
			img_request.setImageResource(drawableId);
		
		ll.addView(img_request, lp);
		
		if(drawableId > 0)
			img_request.setOnClickListener(this);
	}
	
	@Override
	public void viewWillAppear() 
	{
		// Listeners are set on each appearance; setting one again replaces the previous listener,
		// so repeated appearances don't stack them.
		ImageView info = (ImageView)findViewById(R.id.request_info);
		info.setOnClickListener(this);
		
		ImageView home = (ImageView)findViewById(R.id.request_home);
		home.setOnClickListener(this);
	}

	@Override
	public void viewWillDisappear() 
	{
		
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		// Each request case inflates its target screen from a layout and pushes it on
		// mNavigationController with true as the second argument.
		case REQUEST_APPOINTMENT_ID:
		{
			RequestMCAppointmentView lRequestMCAppointmentView = (RequestMCAppointmentView)MtUtils.getViewFromXML((MtActivity)getContext(),com.cloudninedevelopmentllc.RosaTang_170.R.layout.requset_mc_appointment_view);
			mNavigationController.pushView(lRequestMCAppointmentView,true);
		}
		break;
			
		case REQUEST_MEDREFILL_ID:
		{
			ReqMediRefillView view = (ReqMediRefillView)MtUtils.getViewFromXML((MtActivity)getContext(), com.cloudninedevelopmentllc.RosaTang_170.R.layout.request_medi_view);
			mNavigationController.pushView(view,true);
		}
		break;

		case REQUEST_RECORDS_ID:
		{	
			RequestRecordsView view = (RequestRecordsView)MtUtils.getViewFromXML((MtActivity)getContext(),RequestRecordsView.VIEW_RESOURCE_ID);
			mNavigationController.pushView(view, true);
		}
		break;
			
		case REQUEST_TEST_RESULT_ID:
		{
			RequestTestResultView view = (RequestTestResultView)MtUtils.getViewFromXML((MtActivity)getContext(), com.cloudninedevelopmentllc.RosaTang_170.R.layout.request_test_view);
			mNavigationController.pushView(view, true);
		}
		break;
			
		case REQUEST_ASK_QUESTION_ID:
		 {
		    RequestAskQuesView view = (RequestAskQuesView)MtUtils.getViewFromXML((MtActivity)getContext(), com.cloudninedevelopmentllc.RosaTang_170.R.layout.request_ask_ques_view);
			mNavigationController.pushView(view, true);
		 }
		 break;
			
		case REQUEST_INFORMATION_ID:
		{
			RequestInfoView view = (RequestInfoView)MtUtils.getViewFromXML((MtActivity)getContext(), com.cloudninedevelopmentllc.RosaTang_170.R.layout.request_info_view);
			mNavigationController.pushView(view, true);
		}
		break;
			
		case REQUEST_REFER_FRIEND_ID:
		{	
			RequestReferFriendView view = (RequestReferFriendView)MtUtils.getViewFromXML((MtActivity)getContext(), com.cloudninedevelopmentllc.RosaTang_170.R.layout.request_refer_friend_view);
			mNavigationController.pushView(view, true);
		}		 	 	
		break;	
			
		case REQUEST_BILLING_ID:
		{
			RequestBillingView view = (RequestBillingView)MtUtils.getViewFromXML((MtActivity)getContext(),RequestBillingView.VIEW_RESOURCE_ID);
			mNavigationController.pushView(view, true);
		}		 
		break;	 	 	
		
		case R.id.request_info:
		{
			AboutUsView view = (AboutUsView)MtUtils.getViewFromXML((MtActivity)getContext(),com.cloudninedevelopmentllc.RosaTang_170.R.layout.about_us_view);
			mNavigationController.pushView(view, true);
		}
		break;
			
		// Home does not push: it inflates the main screen, installs it as the activity's entire
		// content and calls its viewWillAppear directly, since no navigation push happens to
		// trigger it.
		case R.id.request_home:
		{	
			InitialView view = (InitialView)MtUtils.getViewFromXML((MtActivity)getContext(),com.cloudninedevelopmentllc.RosaTang_170.R.layout.main_screen);
			((Activity)getContext()).setContentView(view);
			view.viewWillAppear();
		}
		break;
		}	
	}
}
