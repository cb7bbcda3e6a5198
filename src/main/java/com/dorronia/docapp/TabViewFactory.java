/*
 * Supplies the tab framework with its tab count, views and icons for five tabs. getViewForTab
 * inflates a fresh view from XML on every call and wraps it in a new MtNavigationController. It
 * also passes shared state into the new view: fromHomeScreen goes to the first tab and dbStore to
 * the first and fifth, so both fields must be set before those tabs are requested.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.dorronia.docapp.addon.PatientMessagesView;
import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtNavigationController;
import com.mt.mtframework.MtTabDataProvider;
import com.mt.mtframework.MtUtils;
import com.mt.mtframework.MtView;

public class TabViewFactory implements MtTabDataProvider{  
    AboutView mAboutView;
    AboutUs maboutus;
    PatientView mPatientView;
    InfoView mInfoView;
    ToolsView mToolsView;
    AboutLocationMapsView maboutlocmapview;
    RequestView mRequestView;
    PatientMessagesView messagesView;
    Context mContext;
    public DBStore dbStore;
    boolean fromHomeScreen =false;
  
    public TabViewFactory
      (Context context)
    {    

        // Only stores the context; the view-building calls cast it to MtActivity, so it must be
        // one or those calls throw ClassCastException.
        mContext = context;
    }

    public int getTabCount() {

        // The count comes from StaticData rather than from the cases below, so a value above 5
        // makes the framework ask for tabs that getViewForTab returns null for.
        return StaticData.var_TabCount;
    }
  
    public MtView getViewForTab(int nTab) {            
        MtView v = null;
        mPatientView=new PatientView(mContext);
        switch (nTab)
        {
          case 0:
   
              mAboutView =(AboutView) (MtUtils.getViewFromXML((MtActivity)mContext, R.layout.about_view));
       				  mAboutView.fromHomeScreen = fromHomeScreen;
   
              MtNavigationController n0 = new MtNavigationController((MtActivity)mContext);
              n0.setView(mAboutView, false);

       				// Assigned to a static field, so every AboutView instance sees the dbStore of
       				// whichever factory most recently built tab 0.
       				AboutView.db = dbStore;
   
              v = mAboutView;
              break;
          case 1:
   
          	maboutus = (AboutUs) (MtUtils.getViewFromXML((MtActivity)mContext,R.layout.about_us));
          
              MtNavigationController n1 = new MtNavigationController((MtActivity)mContext);
              n1.setView(maboutus, false);
   
              v = maboutus;
              break;
          case 2:

        	  mInfoView = (InfoView) (MtUtils.getViewFromXML((MtActivity)mContext,R.layout.info_view));
          
              MtNavigationController n2 = new MtNavigationController((MtActivity)mContext);
              n2.setView(mInfoView, false);
              v = mInfoView;
              break;

          case 3:
        	  
        	  maboutlocmapview = (AboutLocationMapsView) (MtUtils.getViewFromXML((MtActivity)mContext,R.layout.about_location_maps_view));
              maboutlocmapview.LoadInfo();
              MtNavigationController n3 = new MtNavigationController((MtActivity)mContext);
              n3.setView(maboutlocmapview, false);
              v = maboutlocmapview;             
              break;
          case 4:
         	  messagesView = (PatientMessagesView) (MtUtils.getViewFromXML((MtActivity)mContext,R.layout.patient_messages_view));            
         	    // db is set before loadInfo runs, so the store is already in place during that
         	    // call.
         	    messagesView.db = dbStore;
         	    messagesView.loadInfo();
               MtNavigationController n4 = new MtNavigationController((MtActivity)mContext);
               n4.setView(messagesView, false);
               v = messagesView;             
               break;

        }
        // Null for any tab number outside 0 to 4.
        return v;
    } 

    
    
    /**
     * Every tab number other than 0 to 3, including negatives and numbers above 4, falls through
     * to the message icon; each call decodes a new Bitmap.
     */
    public Bitmap getBitmapForTab (int nTab) { 
        return (nTab == 0) ? BitmapFactory.decodeResource(mContext.getResources(),R.drawable.tab_promo):
               (nTab == 1)? BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tab_about):
               (nTab == 2)? BitmapFactory.decodeResource(mContext.getResources(), R.drawable.tab_request):  
            	(nTab==3)? BitmapFactory.decodeResource(mContext.getResources(),R.drawable.tab_map ):
            			BitmapFactory.decodeResource(mContext.getResources(),R.drawable.tab_message );
    }
}
