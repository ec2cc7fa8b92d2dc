package com.cytavia.simplymarry;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.services.PerformSearchService;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Quick search over religion, mother tongue and location, from the lists loaded at start; the
 * choices are kept for the next visit. The results open in SearchResultActivity, and Refine hands
 * the same query to RefineSearchActivity.
 */
public class NewSearchActivity extends AppCompatActivity {

	/**
	 * Extra pages PerformSearchService has asked for after a page without results; reset per search.
	 */
	public static int pageCount = 0;

	/**
	 * Sent for any criterion left at "Doesn't Matter", and always for caste; it is also the code
	 * at spinner position 0.
	 */
	private static final String DOESNT_MATTER = "DONM";
	private Spinner religionSpinner, motherTongueSpinner, locationSpinner;
	private List<String> religionCodes, motherTongueCodes, locationCodes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_search);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		religionSpinner = (Spinner) findViewById(R.id.religionSpinner);
		motherTongueSpinner = (Spinner) findViewById(R.id.motherTongueSpinner);
		locationSpinner = (Spinner) findViewById(R.id.locationSpinner);
		religionCodes = fill(religionSpinner, SMUtility.getReligionList(),
				SMSharedPreference.getSearchReligionValue(this));
		// No saved mother tongue is restored, so this spinner starts at "Doesn't Matter" on every
		// visit.
		motherTongueCodes = fill(motherTongueSpinner, SMUtility.getMotherTongueList(), null);
		locationCodes = fill(locationSpinner, SMUtility.getLocationList(),
				SMSharedPreference.getSearchLocationValue(this));

		findViewById(R.id.searchButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset before each request, so PerformSearchService counts the extra pages of
				// this search from zero.
				pageCount = 0;
				new PerformSearchService(NewSearchActivity.this).performRequest(searchQuery(), true);
				FlurryAgent.logEvent("Search from New Search");
			}
		});
		findViewById(R.id.refineButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewSearchActivity.this, RefineSearchActivity.class);
				intent.putExtra("SEARCH_QUERY", searchQuery());
				startActivity(intent);
			}
		});
	}

	/**
	 * Shows "Doesn't Matter" and the descriptions of a {code, description} list and selects the
	 * saved code; returns the codes in spinner order.
	 */
	private List<String> fill(Spinner spinner, List<String[]> rows, String savedCode) {
		List<String> codes = new ArrayList<String>();
		List<String> labels = new ArrayList<String>();
		// Position 0 is always "Doesn't Matter", so codes line up index for index with the labels,
		// and a selected position maps straight to its code.
		codes.add(DOESNT_MATTER);
		labels.add("Doesn't Matter");
		// A null list leaves "Doesn't Matter" as the only choice.
		if (rows != null) {
			for (String[] row : rows) {
				codes.add(row[0]);
				labels.add(row[1]);
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, labels);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		// Requiring an index above 0 means a null code, a code missing from the list (-1), or
		// "Doesn't Matter" itself (0) all keep the first position.
		if (codes.indexOf(savedCode) > 0)
			spinner.setSelection(codes.indexOf(savedCode));
		return codes;
	}

	/**
	 * Members of the other gender matching the choices, from page 0, as "jsonString=" form data.
	 */
	private String searchQuery() {
		// Building the query also saves religion and location, so both Search and Refine keep them
		// for the next visit; mother tongue is not saved.
		String religion = religionCodes.get(religionSpinner.getSelectedItemPosition());
		String location = locationCodes.get(locationSpinner.getSelectedItemPosition());
		SMSharedPreference.setSearchReligionValue(religion, this);
		SMSharedPreference.setSearchLocationValue(location, this);
		JSONObject json = new JSONObject();
		JSONObject criteria = new JSONObject();
		try {
			// The search is for the opposite gender. Any stored value other than "Male", ignoring
			// case and including null, searches for "MALE".
			criteria.put("gender", "Male".equalsIgnoreCase(SMSharedPreference.getGenderPrefs(this)) ? "FEMA" : "MALE");
			criteria.put("religions", religion);
			// This screen has no caste choice, so caste is always "Doesn't Matter".
			criteria.put("castes", DOESNT_MATTER);
			criteria.put("locations", location);
			criteria.put("motherTongues", motherTongueCodes.get(motherTongueSpinner.getSelectedItemPosition()));
			criteria.put("page", 0);
			json.put("indiaTimesId", SMSharedPreference.getUniqueUserIdPrefs(this));
			json.put("searchCriteria", criteria);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Sent as form data; Refine passes the same string on to RefineSearchActivity.
		return "jsonString=" + json.toString();
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		StaticMethods.GAUpdate(this, "New Search");
		FlurryAgent.onPageView();
	}
}
