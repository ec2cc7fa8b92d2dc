/*
 * Shows a profile's partner preferences from a ProfileDTO as labeled rows grouped into cards,
 * hiding each row or card that has nothing to show. onCreate takes the ProfileDTO from the
 * launching intent, inflates the layout, and binds views through initializeView and viewLinear. It
 * then calls generateAllViews, which reads the partner details, formats ranges and lists into the
 * string fields, and sets each row's text or hides it. Those same fields are read again at the end
 * of generateAllViews to decide whether whole cards are hidden, so the row steps must run first.
 * onResume logs a Flurry page view and passes the screen name to StaticMethods.GAUpdate.
 */
package com.cytavia.simplymarry;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.ProfileDTO;

import java.util.List;

public class ProfilePartnerActivity extends AppCompatActivity {

	/**
	 * Set to true in onCreate when the intent's profileType extra equals "profileTypeSelf",
	 * ignoring case.
	 */
	private boolean isSelfProfile = false;
	private String currentUserName;
	/**
	 * Views in linear layout
	 */

	private TextView txtBirthday, txtHeight, txtCreatedFor, txtMaritalStatus, txtEducation, is_vegi, txtReligion,
			txtCaste, txtMotherTongue, txtWeight, txtResidence, txtOccupation, txtEmployed, txtAnnualIncome,
			txtLivingWith, txtAbout, txtManglik, txtComplexion, txtHandicap, is_smoky, is_liqured,
			txtKnowHimbetter;

	private ImageView ic_birthday, ic_height, ic_createdFor, ic_maritalStatus, ic_education, ic_vegetarian,
			ic_motherTongue, ic_religion, ic_caste, ic_weight, ic_location, ic_occupation, ic_employed,
			ic_annualIncome, ic_about, ic_livingwith, ic_manglik, ic_complexion, ic_handicap, ic_smoking,
			ic_drinking;

	private String strMaritalStat, strSpclCase, strCmpnyName, strAnnlIncome, strHighestQual,
			strFieldsOfStudy, strEmployedIn, strOccupation, strCity, strBirthPlace, strCountryOfBirth, strTimeOfBirth,
			strLastLogin;

	private String strMotherTongue, strsubCaste, strReligion, strCaste, strCreatedFor,
			strAbtText, strAge, strHavChild, strLivingWidParents;

	/**
	 * Starts empty and is overwritten only when a minimum or maximum bound exists, so the height
	 * row is hidden when neither bound is given.
	 */
	private String strHt = "";
	private String strWt = "";

	private String strBodyType, strComplexion;

	private String strManglik = "";

	private String strSmoking = "";
	private String strDrinking = "";
	private String strEatingHabits = "";

	private LinearLayout birth_view, height_view, marital_status_view, profileCreatedFor_view, religion_view,
			language_view, caste_view, weight_view, complexion_view, handicap_view, education_view, employed_view,
			annual_income_view, manglik_view, residence_view, occupation_view, livingWith_view, smoke_view, veg_view,
			liq_view;

	/**
	 * Each card is hidden as a whole in generateAllViews when all of the rows it holds are empty.
	 */
	private CardView cardEducationAndWorkProfile, cardKnowHimBetter,cardLifeStylePreferences;

	/**
	 * Selected Profile details
	 */
	private ProfileDTO profileDTO;

	/**
	 * This function generate the view for profile
	 */
	private void generateAllViews() {
		strMaritalStat = profileDTO.getPartnerDetails().getMaritalStatus();
		// The marital status row is hidden every time, whatever the partner details hold.
		marital_status_view.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(strCreatedFor))
			txtCreatedFor.setText(strCreatedFor);

		else
			profileCreatedFor_view.setVisibility(View.GONE);

		// Either bound is enough to build the range; returnValue turns a missing bound into "", so
		// a minimum of "5ft" with a null maximum gives "5ft-" rather than "5ft-null".
		if (!TextUtils.isEmpty(profileDTO.getPartnerDetails().getMinimumHeight())
				|| !TextUtils.isEmpty(profileDTO.getPartnerDetails().getMaximumHeight())) {
			strHt = returnValue(profileDTO.getPartnerDetails().getMinimumHeight()) + "-"
					+ returnValue(profileDTO.getPartnerDetails().getMaximumHeight());
		}

		// Built the same way as the height range, so only one bound shows as, for example,
		// "-70kg".
		if (!TextUtils.isEmpty(profileDTO.getPartnerDetails().getMinimunWeight())
				|| !TextUtils.isEmpty(profileDTO.getPartnerDetails().getMaximunWeight())) {
			strWt = returnValue(profileDTO.getPartnerDetails().getMinimunWeight()) + "-"
					+ returnValue(profileDTO.getPartnerDetails().getMaximunWeight());
		}

		strComplexion = profileDTO.getPartnerDetails().getComplexion();
		strBodyType = profileDTO.getPartnerDetails().getBodyType();
		strSpclCase = profileDTO.getPartnerDetails().getSpecialCase();

		if (!TextUtils.isEmpty(strHt))
			txtHeight.setText(strHt);

		else
			height_view.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(strWt))
			txtWeight.setText(strWt);

		else
			weight_view.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(strComplexion))
			txtComplexion.setText(strComplexion);

		else
			complexion_view.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(strSpclCase))
			txtHandicap.setText(strSpclCase);

		else
			handicap_view.setVisibility(View.GONE);

		// Joins the list with bare commas, so ["B.Tech", "MBA"] becomes "B.Tech,MBA". A null or
		// empty list leaves strHighestQual as it was (null on the first run), and the education
		// row is then hidden below.
		if (null != profileDTO.getPartnerDetails().getEducations() && profileDTO.getPartnerDetails().getEducations().size() > 1) {
			strHighestQual = profileDTO.getPartnerDetails().getEducations().get(0);
			for (int i = 1; i < profileDTO.getPartnerDetails().getEducations().size(); i++)
				strHighestQual = strHighestQual + "," + profileDTO.getPartnerDetails().getEducations().get(i);

		} else if (null != profileDTO.getPartnerDetails().getEducations() && profileDTO.getPartnerDetails().getEducations().size() == 1)
			strHighestQual = profileDTO.getPartnerDetails().getEducations().get(0);

		strEmployedIn = profileDTO.getPartnerDetails().getEmployedSectors();

		strAnnlIncome = profileDTO.getPartnerDetails().getAnnualIncome();

		if (!TextUtils.isEmpty(strHighestQual))
			txtEducation.setText(strHighestQual);
		else
			education_view.setVisibility(View.GONE);

		if (!TextUtils.isEmpty(strEmployedIn))
			txtEmployed.setText(strEmployedIn);
		else
			employed_view.setVisibility(View.GONE);

		// INVISIBLE keeps the text view's space in the layout, unlike GONE; the whole occupation
		// row is removed further down in any case.
		txtOccupation.setVisibility(View.INVISIBLE);

		if (!TextUtils.isEmpty(strAnnlIncome))
			txtAnnualIncome.setText(strAnnlIncome);
		else
			annual_income_view.setVisibility(View.GONE);

		strReligion = profileDTO.getPartnerDetails().getReligion();
		strMotherTongue = profileDTO.getPartnerDetails().getMotherTongues();


		// Castes are joined with bare commas, in the same way as educations.
		if (null != profileDTO.getPartnerDetails().getCastes() && profileDTO.getPartnerDetails().getCastes().size() > 1) {
			strCaste = profileDTO.getPartnerDetails().getCastes().get(0);
			for (int i = 1; i < profileDTO.getPartnerDetails().getCastes().size(); i++)
				strCaste = strCaste + "," + profileDTO.getPartnerDetails().getCastes().get(i);
		} else if (null != profileDTO.getPartnerDetails().getCastes() && profileDTO.getPartnerDetails().getCastes().size() == 1)
			strCaste = profileDTO.getPartnerDetails().getCastes().get(0);

		strManglik = profileDTO.getPartnerDetails().getManglik();

		if (!TextUtils.isEmpty(strReligion))
			txtReligion.setText(strReligion);
		else
			religion_view.setVisibility(View.GONE);

		// Adds a space after each comma, so "Hindi,Marathi" shows as "Hindi, Marathi". There is no
		// else branch, so an empty value leaves the language row visible with its text unchanged.
		if (!TextUtils.isEmpty(strMotherTongue))
			txtMotherTongue.setText(strMotherTongue.replace(",", ", "));

		if (!TextUtils.isEmpty(strCaste))
			txtCaste.setText(strCaste);
		else
			caste_view.setVisibility(View.GONE);

		// The row is shown only for a non-empty value other than "no" in any letter case, so "No"
		// and "NO" hide it as well.
		if (!TextUtils.isEmpty(strManglik) && !strManglik.equalsIgnoreCase("no"))
			txtManglik.setText(strManglik);
		else
			manglik_view.setVisibility(View.GONE);

		/** Personal and Location Details */
		strAge = profileDTO.getPartnerDetails().getMinimumAge()+"-"+profileDTO.getPartnerDetails().getMaximumAge();

		// strAge always contains the hyphen, and null bounds print as "null-null", so this test
		// never finds it empty and the age row is always shown.
		if (!TextUtils.isEmpty(strAge))
			txtBirthday.setText(strAge);
		else
			birth_view.setVisibility(View.GONE);

		// The residence, occupation and living-with rows are always hidden on this screen.
		residence_view.setVisibility(View.GONE);

		occupation_view.setVisibility(View.GONE);

		livingWith_view.setVisibility(View.GONE);

		/**
		 * Education and Work Profile
		 */
		if (TextUtils.isEmpty(strAnnlIncome) && TextUtils.isEmpty(strEmployedIn)
				&& TextUtils.isEmpty(strHighestQual)) {
			// The card is kept as long as any one of income, employment sector or education has
			// text.
			cardEducationAndWorkProfile.setVisibility(View.GONE);
		}

		/***
		 * Life Style and Preferences
		 * */

		strSmoking = profileDTO.getPartnerDetails().getSmoking();
		// Smoking, drinking and eating habits are read together because the card decision below
		// needs all three.
		strDrinking = profileDTO.getPartnerDetails().getDrinking();
		strEatingHabits = profileDTO.getPartnerDetails().getEatingHabits();

		// isVisibleOrNot returns true for null or blank values, so this branch runs when at least
		// one of the three has visible text, and otherwise the whole card is hidden.
		if (!isVisibleOrNot(strSmoking) || !isVisibleOrNot(strDrinking) || !isVisibleOrNot(strEatingHabits)) {
			// These row checks do not trim, so a whitespace-only value such as "  " still shows as
			// a row while the card is displayed.
			if (TextUtils.isEmpty(strSmoking))
				smoke_view.setVisibility(View.GONE);
			else
				is_smoky.setText(strSmoking);

			if (TextUtils.isEmpty(strDrinking))
				liq_view.setVisibility(View.GONE);
			else
				is_liqured.setText(strDrinking);

			if (TextUtils.isEmpty(strEatingHabits))
				veg_view.setVisibility(View.GONE);
			else
				is_vegi.setText(strEatingHabits);

		} else {
			cardLifeStylePreferences.setVisibility(View.GONE);
		}

		/**
		 * Text about profile
		 */
		strAbtText = profileDTO.getPartnerDetails().getAboutPartner();

		// Hides only the about text view, not a surrounding row, when the text is null or "".
		if (null != strAbtText && !(strAbtText.equals("")))
			txtAbout.setText(strAbtText);
		else
			txtAbout.setVisibility(View.GONE);

		// Uses the same conditions that hid the complexion, manglik, special-case and about
		// entries above, so the card goes only when all four are hidden.
		if(TextUtils.isEmpty(strComplexion) && checkmanglik(strManglik) && TextUtils.isEmpty(strSpclCase) && TextUtils.isEmpty(strAbtText)) {
			cardKnowHimBetter.setVisibility(View.GONE);
		}
	}

	/**
	 * Binds the text and icon views from partner_view_linear, so it must run after setContentView
	 * and before generateAllViews writes to them.
	 */
	private void initializeView() {

		is_vegi = (TextView) findViewById(R.id.is_vegi);
		is_liqured = (TextView) findViewById(R.id.is_liqured);
		is_smoky = (TextView) findViewById(R.id.is_smoky);

		txtBirthday = (TextView) findViewById(R.id.txtBirthday);
		txtMaritalStatus = (TextView) findViewById(R.id.txtMaritalStatus);
		txtReligion = (TextView) findViewById(R.id.txtReligion);
		txtCaste = (TextView) findViewById(R.id.txtCaste);
		txtHeight = (TextView) findViewById(R.id.txtHeight);
		txtCreatedFor = (TextView) findViewById(R.id.txtCreatedFor);
		txtMotherTongue = (TextView) findViewById(R.id.txtMotherTongue);
		txtWeight = (TextView) findViewById(R.id.txtWeight);
		txtEducation = (TextView) findViewById(R.id.txtEducation);
		txtResidence = (TextView) findViewById(R.id.txtResidence);
		txtOccupation = (TextView) findViewById(R.id.txtOccupation);
		txtEmployed = (TextView) findViewById(R.id.txtEmplyed);
		txtAnnualIncome = (TextView) findViewById(R.id.txtAnnualIncome);
		txtAbout = (TextView) findViewById(R.id.txtAboutText);
		txtLivingWith = (TextView) findViewById(R.id.txtLivingWith);
		txtManglik = (TextView) findViewById(R.id. txtManglik);
		txtComplexion = (TextView) findViewById(R.id. txtComplexion);
		txtHandicap = (TextView) findViewById(R.id. txtHandicap);
		txtKnowHimbetter = (TextView) findViewById(R.id. txtKnowHimbetter);

		ic_birthday = (ImageView) findViewById(R.id.ic_birthday);
		ic_height = (ImageView) findViewById(R.id.ic_height);
		ic_maritalStatus = (ImageView) findViewById(R.id.ic_marital_status);
		ic_createdFor = (ImageView) findViewById(R.id.ic_profileCreatedFor);
		ic_religion = (ImageView) findViewById(R.id.ic_religion);
		ic_motherTongue = (ImageView) findViewById(R.id.ic_language);
		ic_caste = (ImageView) findViewById(R.id.ic_caste);
		ic_weight = (ImageView) findViewById(R.id.ic_weight);
		ic_education = (ImageView) findViewById(R.id.ic_education);
		ic_location = (ImageView) findViewById(R.id.ic_residence);
		ic_occupation = (ImageView) findViewById(R.id.ic_occupation);
		ic_employed = (ImageView) findViewById(R.id.ic_employed);
		ic_annualIncome = (ImageView) findViewById(R.id.ic_annual_income);
		ic_livingwith = (ImageView) findViewById(R.id.ic_livingWith);

		ic_manglik = (ImageView) findViewById(R.id.ic_manglik);
		ic_complexion = (ImageView) findViewById(R.id. ic_complexion);
		ic_handicap = (ImageView) findViewById(R.id. ic_handicap);

		ic_vegetarian = (ImageView) findViewById(R.id.ic_vegetarian);
		ic_drinking = (ImageView) findViewById(R.id.ic_drinking);
		ic_smoking = (ImageView) findViewById(R.id.ic_smoking);

	}

	/**
	 * Maps null and "" to "" so string concatenation in the range builders never prints "null".
	 */
	private String returnValue(String value) {

		if (TextUtils.isEmpty(value))
			return "";
		return value;
	}

	/**
	 * Returns true when the value is blank after trimming ("   " gives true, "Yes" gives false). A
	 * null value throws in trim, and the caught exception also leads to true.
	 */
	private boolean isVisibleOrNot(String value) {

		try {
			if (TextUtils.isEmpty(value.trim()))
				return true;
			else
				return false;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		// Finishes the activity and then runs the default back handling.
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Turns on the Up arrow, whose android.R.id.home click onOptionsItemSelected routes to
		// onBackPressed.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		setContentView(R.layout.partner_view_linear);
		String profileType = getIntent().getExtras().getString("profileType");
		if (profileType != null) {
			if ("profileTypeSelf".equalsIgnoreCase(profileType)) {
				isSelfProfile = true;
			}
		}

		// generateAllViews calls getPartnerDetails on this object without null checks, so the
		// extra must carry a ProfileDTO with partner details.
		profileDTO = (ProfileDTO) getIntent().getExtras().getSerializable("profileDtoObject");
		if (getIntent().getExtras() != null) {
			 currentUserName = getIntent().getExtras().getString("USERNAME");
			if (currentUserName != null) {
				setUserNameAsTitle(currentUserName);
			}
		}
		// Views must be bound before generateAllViews sets their text or visibility.
		initializeView();
		viewLinear();
		generateAllViews();
	}

	/**
	 * The userName argument is not used; the title is always set to "Desired Match".
	 */
	private void setUserNameAsTitle(String userName) {
		getSupportActionBar().setTitle("Desired Match");
	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The Up arrow acts exactly like the back button.
			case android.R.id.home:
				onBackPressed();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Binds the row containers and cards whose visibility generateAllViews changes; it must run
	 * before generateAllViews.
	 */
	private void viewLinear() {

		cardEducationAndWorkProfile = (CardView)findViewById(R.id.cardEducationAndWorkProfile);
		cardKnowHimBetter = (CardView)findViewById(R.id.cardKnowHimBetter);

		smoke_view = (LinearLayout) findViewById(R.id.smoke_view);
		veg_view = (LinearLayout) findViewById(R.id.veg_view);
		liq_view = (LinearLayout) findViewById(R.id.liq_view);

		cardLifeStylePreferences = (CardView)findViewById(R.id.cardLifeStylePreferences);

		birth_view = (LinearLayout) findViewById(R.id.birth_view);
		height_view = (LinearLayout) findViewById(R.id.height_view);
		marital_status_view = (LinearLayout) findViewById(R.id.marital_status_view);
		profileCreatedFor_view = (LinearLayout) findViewById(R.id.profileCreatedFor_view);
		religion_view = (LinearLayout) findViewById(R.id.religion_view);
		language_view = (LinearLayout) findViewById(R.id.language_view);
		caste_view = (LinearLayout) findViewById(R.id.caste_view);
		weight_view = (LinearLayout) findViewById(R.id.weight_view);
		complexion_view = (LinearLayout) findViewById(R.id.complexion_view);
		handicap_view = (LinearLayout) findViewById(R.id.handicap_view);
		education_view = (LinearLayout) findViewById(R.id.education_view);
		employed_view = (LinearLayout) findViewById(R.id.employed_view);
		annual_income_view = (LinearLayout) findViewById(R.id.annual_income_view);
		manglik_view = (LinearLayout) findViewById(R.id.manglik_view);
		residence_view = (LinearLayout) findViewById(R.id.residence_view);
		occupation_view = (LinearLayout) findViewById(R.id.occupation_view);
		livingWith_view = (LinearLayout) findViewById(R.id.livingWith_view);

	}

	/**
	 * Returns true in exactly the cases where generateAllViews hides the manglik row: an empty
	 * value or "no" in any letter case.
	 */
	private boolean checkmanglik(String strManglik) {
		if(TextUtils.isEmpty(strManglik))
			return true;

		if(strManglik.equalsIgnoreCase("no"))
			return true;

		return false;
	}




	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so returning to this screen logs another page view.
		StaticMethods.GAUpdate(this, "Profile View - DPP");
		FlurryAgent.onPageView();
	}
}
