/*
 * Shows a detail screen whose header and title both display mHeader and whose description displays
 * mDesc. The caller assigns both public fields before the view appears, because viewWillAppear is
 * the only place they are read. OnInflated and viewWillDisappear do no work.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtView;

public class PatientSelInsuranceView extends MtView
{
    /**
     * Read on each appearance, so assigning new values takes effect the next time the view is
     * shown.
     */
    public String mHeader,mDesc;
    public static final int VIEW_RESOURCE_ID = R.layout.patient_sel_ins_view;

    public PatientSelInsuranceView(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public PatientSelInsuranceView(final Context context)
    {
        super(context);
    }

    @Override
    public void OnInflated()
    {
        // Do nothing
    }

    @Override
    public void viewWillAppear()
    {
        // Typeface and colour are set again on every appearance rather than once at inflation.
        TextView v = (TextView)findViewById(R.id.patient_sel_ins_header_text);
        v.setTypeface(Typeface.create("georgia",Typeface.BOLD_ITALIC), Typeface.BOLD_ITALIC);
        v.setTextColor(Color.DKGRAY);
        v.setText(mHeader);
    	TextView tv = (TextView) findViewById(R.id. patient_sel_ins_title);
        TextView tv1 = (TextView) findViewById(R.id. patient_sel_ins_desc);
        tv.setText(mHeader);
        tv1.setText(mDesc);
    }

    @Override
    public void viewWillDisappear()
    {
        // Do nothing
    }
}
