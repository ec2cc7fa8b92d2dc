/*
 * Loads the basic details from the intent into the form, lets the member pick a marital status
 * from a dialog and answer the children questions, then sends the form as one JSON request and
 * closes on success. The picked status is written into editedDetail, and the visibility of the
 * children rows, derived from that status and the Yes answer, decides which children answers are
 * sent.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.RegisterDetailModel;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

/**
 * Edits the basic information EditMyProfile passes as BASIC_INFO: name, marital status, children,
 * pincode and the text about the member. The children questions apply only to members who have
 * been married.
 */
public class EditSelfBasicInfo extends AppCompatActivity {

	/**
	 * Holds the loaded details and any marital status picked in the dialog; name, pincode and
	 * about text are not written back here but read from the inputs when saving.
	 */
	RegisterDetailModel editedDetail;
	EditText nameInput, maritalStatusInput, pinCodeInput, aboutInput;
	RadioButton havingChildrenYes, havingChildrenNo, livingWithYes, livingWithNo;
	View havingChildrenLayout, livingWithLayout;
	Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_self_basic_info);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// A missing extra gives an empty model, so every field starts blank and the children rows
		// stay hidden.
		editedDetail = getIntent().getParcelableExtra("BASIC_INFO");
		if (editedDetail == null)
			editedDetail = new RegisterDetailModel();
		intitalizeViews();
		setOldData();
	}

	private void intitalizeViews() {
		nameInput = (EditText) findViewById(R.id.editBasicName);
		maritalStatusInput = (EditText) findViewById(R.id.editBasicMaritalStatus);
		pinCodeInput = (EditText) findViewById(R.id.editBasicPinCode);
		aboutInput = (EditText) findViewById(R.id.editBasicAbout);
		havingChildrenYes = (RadioButton) findViewById(R.id.editBasicHavingChildrenYes);
		havingChildrenNo = (RadioButton) findViewById(R.id.editBasicHavingChildrenNo);
		livingWithYes = (RadioButton) findViewById(R.id.editBasicLivingWithYes);
		livingWithNo = (RadioButton) findViewById(R.id.editBasicLivingWithNo);
		havingChildrenLayout = findViewById(R.id.editBasicHavingChildrenLayout);
		livingWithLayout = findViewById(R.id.editBasicLivingWithLayout);
		saveButton = (Button) findViewById(R.id.saveButton);

		maritalStatusInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				maritalStatusClick();
			}
		});
		View.OnClickListener childrenClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showChildrenQuestions();
			}
		};
		// Only the having-children buttons re-check visibility, because their Yes answer decides
		// whether the living-with row shows.
		havingChildrenYes.setOnClickListener(childrenClick);
		havingChildrenNo.setOnClickListener(childrenClick);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A name that is empty after trimming blocks the request; the other fields may be
				// empty.
				if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
					nameInput.setError("Please enter your name");
				} else if (SMUtility.isNetworkAvailable(EditSelfBasicInfo.this)) {
					new PerformEditBasicInfoTask().execute();
				} else {
					SMUtility.displayNoInternetConnectionDialog(EditSelfBasicInfo.this);
				}
			}
		});
	}

	private void setOldData() {
		nameInput.setText(editedDetail.getFullName());
		// getMaritalStausCode holds the readable status, getMaritalStatus its code.
		maritalStatusInput.setText(editedDetail.getMaritalStausCode());
		// Only the exact strings Yes and No check a button; any other value, null included, leaves
		// both unchecked.
		havingChildrenYes.setChecked("Yes".equals(editedDetail.getHavingChildren()));
		havingChildrenNo.setChecked("No".equals(editedDetail.getHavingChildren()));
		livingWithYes.setChecked("Yes".equals(editedDetail.getLivingWith()));
		livingWithNo.setChecked("No".equals(editedDetail.getLivingWith()));
		pinCodeInput.setText(editedDetail.getPinCode());
		aboutInput.setText(editedDetail.getAboutMe());
		// Runs after the buttons are set, so the living-with row follows the loaded Yes answer.
		showChildrenQuestions();
	}

	private void showChildrenQuestions() {
		String status = editedDetail.getMaritalStausCode();
		// Any non-empty status not containing Never counts as married: for "Never Married" both
		// rows hide, for "Divorced" with Yes checked both show.
		boolean married = !TextUtils.isEmpty(status) && !status.contains("Never");
		havingChildrenLayout.setVisibility(married ? View.VISIBLE : View.GONE);
		livingWithLayout.setVisibility(married && havingChildrenYes.isChecked() ? View.VISIBLE : View.GONE);
	}

	private void maritalStatusClick() {
		final List<String[]> statuses = SMUtility.getMaritalStatusList();
		// With no list loaded the tap does nothing and no dialog opens.
		if (statuses == null)
			return;
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_singlechoice);
		for (String[] status : statuses)
			adapter.add(status[1]);
		new AlertDialog.Builder(this).setTitle("Marital status")
				.setNegativeButton("cancel", null)
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						editedDetail.setMaritalStatus(statuses.get(which)[0]);
						editedDetail.setMaritalStausCode(statuses.get(which)[1]);
						maritalStatusInput.setText(statuses.get(which)[1]);
						showChildrenQuestions();
					}
				}).show();
	}

	private class PerformEditBasicInfoTask extends AsyncTask<String, Void, String> {
		private ProgressDialog progressDialog;
		private JSONObject basicInfoObject = new JSONObject();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Answers in hidden rows are sent as false: a Never Married member whose old data had
			// Yes checked sends haveChildren false and liveWithChildren false.
			boolean married = havingChildrenLayout.getVisibility() == View.VISIBLE;
			// The JSON reads the views, so it is built here on the UI thread rather than in
			// doInBackground; a failed put is only logged and the request goes out with the fields
			// put so far.
			try {
				basicInfoObject.put("profileId", SMSharedPreference.getProfileIdPrefs(EditSelfBasicInfo.this));
				basicInfoObject.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(EditSelfBasicInfo.this));
				basicInfoObject.put("name", nameInput.getText().toString().trim());
				basicInfoObject.put("maritalStatus", editedDetail.getMaritalStatus());
				basicInfoObject.put("haveChildren", married && havingChildrenYes.isChecked());
				basicInfoObject.put("liveWithChildren", married && havingChildrenYes.isChecked() && livingWithYes.isChecked());
				basicInfoObject.put("pinCode", pinCodeInput.getText().toString().trim());
				basicInfoObject.put("aboutMe", aboutInput.getText().toString().trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog = new ProgressDialog(EditSelfBasicInfo.this);
			progressDialog.setMessage("Wait..");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The whole JSON object is URL-encoded as UTF-8 into one query parameter; any
				// failure, network or encoding, returns null.
				return HttpRetriever.getHTML("https://app.example/MobileApp/updateBasicInformation?jsonString="
						+ URLEncoder.encode(basicInfoObject.toString(), "UTF-8"));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			progressDialog.dismiss();
			// EditMyProfile reloads every section when it comes back to the front.
			if (result != null && result.contains("sucessful")) {
				finish();
			} else {
				// Null from a failed request and any reply without the success marker both land
				// here, leaving the form as entered so the member can save again.
				Toast.makeText(getApplicationContext(), "Try again later. Can't reach server now.",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		StaticMethods.GAUpdate(this, getClass().getSimpleName());
		FlurryAgent.onPageView();
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Leaves without saving; edits not yet sent are lost.
		finish();
		return true;
	}
}
