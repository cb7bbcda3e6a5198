/*
 * Adapter that shows one yes/no question per PatientDataHolder and gathers the answers into the
 * static answers array. getView reuses row views through a tagged ViewHolder and sets the question
 * text. It attaches a listener that writes "id-yes," or "id-no," into the row's slot and mirrors
 * the choice into RequestQuestionaireView.mSource. Then it sets the radio buttons from that same
 * list. The list must line up with this adapter's items by position.
 */
package com.dorronia.docapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cloudninedevelopmentllc.RosaTang_170.R;
import com.mt.mtframework.MtDrawableManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RequestQuestionaireListRow extends ArrayAdapter<PatientDataHolder> {

	private LayoutInflater mInflater;
	public static String[] answers;
	public static String finalAnswers;
	MtDrawableManager mDrawables;
	
	private String imageName;

	/**
	 * Only the two-argument constructor below sets mInflater and answers.
	 */
	public RequestQuestionaireListRow(Context context, int textViewResourceId,
			List<PatientDataHolder> objects) {

		super(context, textViewResourceId, objects);

	}

	public RequestQuestionaireListRow(Context context, ArrayList<PatientDataHolder> mSource) {
		super(context, R.layout.request_questionaire_list_row, mSource);
		mInflater = LayoutInflater.from(context);

		// answers is static, so every new adapter replaces it for all readers. Its slots stay empty
		// until that row reports a choice, so a row never shown adds nothing to the joined answers.
		answers = new String[mSource.size()];
		Arrays.fill(answers, "");
	}
	

	public View getView(int position, View convertView, ViewGroup parent) {

		final int positin = position;
		PatientDataHolder data = getItem(position);
		
		final ViewHolder holder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.request_questionaire_list_row,
					null);
			holder = new ViewHolder();
			holder.question = (TextView) convertView
					.findViewById(R.id.question);
			holder.rbGroup = (RadioGroup) convertView
					.findViewById(R.id.mRadioGroup);
			holder.btn1 = (RadioButton) convertView
					.findViewById(R.id.mRadio1);
			holder.btn2 = (RadioButton) convertView
					.findViewById(R.id.mRadio2);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.question.setText(data.mQuestion);
		
// A new listener is attached on every bind, so a recycled row reports to its current position. It
// is attached before the buttons are set below, and setting a button inside the group fires it.
// Binding a row therefore fills its slot from the stored state. For example, id 7 with
// isFirstChecked false gives "7-no,".
holder.rbGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				String value;
String questionText;
				switch (checkedId) {
				case R.id.mRadio1:
					value="yes";
					questionText=holder.question.getText().toString().trim();
					
					RequestQuestionaireView.mSource.get(positin).setFirstChecked(true);
					answers[position] = data.mId + "-" + value + ",";
					System.out.println("Selected:" + value);
					break;

				case R.id.mRadio2:
					value="no";
					questionText=holder.question.getText().toString().trim();
					
					RequestQuestionaireView.mSource.get(positin).setFirstChecked(false);
					answers[position] = data.mId + "-" + value + ",";
					System.out.println("Selected:" + value);
					break;

				}
			}
		});
		
		
		
		// The stored flag picks which button shows; the else-if tests its exact negation, so one
		// of the two branches runs on every bind.
		if (RequestQuestionaireView.mSource.get(position).isFirstChecked()) {
		
			

			holder.btn1.setChecked(true);
			holder.btn2.setChecked(false);
		} else if(!RequestQuestionaireView.mSource.get(position).isFirstChecked()){
			holder.btn1.setChecked(false);
			holder.btn2.setChecked(true);
		}

		

		return convertView;
	}

	/**
	 * Caches the row's view lookups; it is stored as the row's tag so a reused row skips
	 * findViewById.
	 */
	class ViewHolder {
		TextView question;
		
		RadioGroup rbGroup;
		RadioButton btn1;
		RadioButton btn2;
		

	}

}
