/*
 * Binds each message DataHolder to a patient_messages_list_row, marking read and unread messages
 * by both title weight and icon. The adapter reads only mString2, mString3 and mString5.
 */
package com.dorronia.docapp.addon;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.dorronia.docapp.DataHolder;
import com.mt.mtframework.MtActivity;
import com.mt.mtframework.MtUtils;

import java.util.List;

/**
 * Adapter for the messages list. Each row shows the message title, its stored date-time and
 * whether it was read (mString1..5 = MessageId, MessageDtTm, Title, Message, IsRead).
 */
public class PatientMessageListRow extends ArrayAdapter<DataHolder>
{
	public PatientMessageListRow(Context context, int textViewResourceId, List<DataHolder> objects)
	{
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// The context must be an MtActivity for this cast, and each call inflates a new row.
		RelativeLayout row = (RelativeLayout) MtUtils.getViewFromXML((MtActivity) getContext(), R.layout.patient_messages_list_row);
		// getItem indexes the list given to the constructor; below, any IsRead value but exactly
		// "1", null included, counts as unread.
		DataHolder data = getItem(position);

		// IsRead is "1" once PatientSelMessageView has shown the message.
		boolean isRead = "1".equals(data.mString5);

		TextView title = (TextView) row.findViewById(R.id.patient_message_title);
		title.setText(data.mString3);
		// Unread titles are bold.
		title.setTypeface(isRead ? Typeface.DEFAULT : Typeface.DEFAULT_BOLD);

		TextView date = (TextView) row.findViewById(R.id.patient_message_date);
		// The stored date-time string is shown as is.
		date.setText(data.mString2);

		ImageView readImage = (ImageView) row.findViewById(R.id.patient_message_read);
		// The icon follows the same flag as the bold title, so the two always agree.
		readImage.setImageResource(isRead ? R.drawable.message_read : R.drawable.message_unread);

		return row;
	}
}
