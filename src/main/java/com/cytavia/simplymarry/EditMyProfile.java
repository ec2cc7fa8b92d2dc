/*
 * Shows the signed-in user's own profile as seven sections of rows, and opens a separate editor
 * for each section. Each onResume creates fresh detail models and row lists, then runs
 * LoadAllDataTask, which posts the stored profile and user ids to the server off the main thread.
 * onPostExecute passes the JSON text to parseTheResponseRespectively. Its seven parseAndSet
 * methods copy fields into the models and append display rows, which are then bound to
 * LinearListViews through CustomEditRowAdapter. Tab buttons scroll to a section's card, and each
 * edit icon starts an editor with that section's model as an extra.
 */
package com.cytavia.simplymarry;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.linearlistview.LinearListView;
import com.valvito.sm.model.ImageDescriptionModel;
import com.valvito.sm.model.RegisterDetailModel;
import com.valvito.sm.util.HttpRetriever;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;

import java.net.ConnectException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so one onClick switch serves the eight buttons and seven edit
 * icons wired in intializeAllListeners.
 */
public class EditMyProfile extends AppCompatActivity implements View.OnClickListener {
	Button contactInfoButton,basicInfoButton,lifestyleButton,educationButton,familyButton,religionButton,physicalButton,resetPassButton;
	TextView aboutText;
	CardView contactCard,basicCard,physicalCard,educationCard,religionCard,familyCard,lifestyleCard;
	ImageView contactInfoEditIcon,basicInfoEditIcon,lifestyleEditIcon,educationEditIcon,familyEditIcon,religionEditIcon,physicalEditIcon;
	ScrollView scrollView;
	
	/**
	 * One model per section. Each is replaced in onResume, filled only by its matching parseAndSet
	 * method, and passed whole as an intent extra to that section's editor. An editor opened
	 * before loading finishes therefore gets a model with nothing parsed into it.
	 */
	RegisterDetailModel contactDetail,basicDetail,lifestyleDetail,educationDetail,familyDetail,physicalDetail,religionDetail;
	
	LinearListView contactList,basicList,physicalList,educationList,familyList,lifestyleList,religionAndAstroList;
	/**
	 * Rows in display order, one list per section. Each parser only appends, so these lists must
	 * be new and empty before a load, which onResume ensures.
	 */
	ArrayList<ImageDescriptionModel> contactItems,basicItems,lifestyleItems,educationItems,familyItems,physicalItems,religionItems;
	
	/**
	 * Looks up every widget in activity_edit_my_profile. It must run after setContentView and
	 * before intializeAllListeners, which dereferences these fields. The cards serve as scroll
	 * targets for the matching tab buttons in onClick.
	 */
	private void initializeViews()
	{
		
		contactInfoEditIcon		=	(ImageView) findViewById(R.id.editContactInfo);
		basicInfoEditIcon		=	(ImageView) findViewById(R.id.editBasicInformationMy);
		lifestyleEditIcon		=	(ImageView) findViewById(R.id.editLifeStylePrefMy);
		educationEditIcon		=	(ImageView) findViewById(R.id.editEducationMy);
		familyEditIcon			=	(ImageView) findViewById(R.id.editFamilyInformation);
		religionEditIcon		=	(ImageView) findViewById(R.id.editReligiousInformationMy);
		physicalEditIcon		=	(ImageView) findViewById(R.id.editPhysicalAppearanceMy);
		
		contactCard				=	(CardView) findViewById(R.id.editSelfCardContactInformation);
		basicCard				=	(CardView) findViewById(R.id.editSelfCardBasicInformation);
		physicalCard			=	(CardView) findViewById(R.id.editSeltCardPhysicalAppearance);
		educationCard			=	(CardView) findViewById(R.id.editSeltCardEducation);
		religionCard			=	(CardView) findViewById(R.id.editSelfCardReligiousInformation);
		familyCard				=	(CardView) findViewById(R.id.editSeltCardFamilyInformation);
		lifestyleCard			=	(CardView) findViewById(R.id.cardLifeStylePreferences);
		
		
		scrollView				=	(ScrollView) findViewById(R.id.scrollEditMyProfile);
		
		contactInfoButton		=	(Button) findViewById(R.id.btnContactInformation);
		basicInfoButton			=	(Button) findViewById(R.id.btnBasicInformation);
		lifestyleButton			=	(Button) findViewById(R.id.btnLifeStyle);
		educationButton			=	(Button) findViewById(R.id.btnEducation);
		familyButton			=	(Button) findViewById(R.id.btnFamily);
		religionButton			=	(Button) findViewById(R.id.btnReligion);
		physicalButton			=	(Button) findViewById(R.id.btnPhysicalAppearance);
		resetPassButton			=	(Button) findViewById(R.id.btnResetPass);
		
		aboutText				=	(TextView) findViewById(R.id.txtAboutText);
		
		
		contactList				=	(LinearListView) findViewById(R.id.linearListContactInformation);
		basicList				=	(LinearListView) findViewById(R.id.linearListBasicInformation);
		physicalList			=	(LinearListView) findViewById(R.id.linearListPhysicalInfo);
		educationList			=	(LinearListView) findViewById(R.id.linearListEducation);
		religionAndAstroList	=	(LinearListView) findViewById(R.id.linearListReligionAndAstro);
		familyList				=	(LinearListView) findViewById(R.id.linearListFamily);
		lifestyleList			=	(LinearListView) findViewById(R.id.linearListLifeStylePref);
		
	}
	
	/**
	 * Registers this activity for all fifteen clickable views; onClick tells them apart by view
	 * id.
	 */
	private void intializeAllListeners()
	{
		contactInfoButton.setOnClickListener(this);
		basicInfoButton.setOnClickListener(this);
		lifestyleButton.setOnClickListener(this);
		educationButton.setOnClickListener(this);
		familyButton.setOnClickListener(this);
		religionButton.setOnClickListener(this);
		physicalButton.setOnClickListener(this);
		resetPassButton.setOnClickListener(this);
		contactInfoEditIcon.setOnClickListener(this);
		physicalEditIcon.setOnClickListener(this);
		basicInfoEditIcon.setOnClickListener(this);
		religionEditIcon.setOnClickListener(this);
		lifestyleEditIcon.setOnClickListener(this);
		educationEditIcon.setOnClickListener(this);
		familyEditIcon.setOnClickListener(this);		
	}
	
	/**
	 * Builds the basic section. Fields are read with optString, so a missing key gives an empty
	 * string rather than an exception, and the row is still added with empty text. The children
	 * rows appear only when the marital status and children answers allow, so the row count varies
	 * from profile to profile.
	 */
	private void parseAndSetBasicInformation(JSONObject json)
	{
		basicDetail.setReligion(json.optString("RELIGIONCODE"));
		basicDetail.setFullName(json.optString("NAME"));
		
		ImageDescriptionModel model=null;
		
		// Only this first row carries an icon; later rows in this section leave the image resource
		// unset.
		model=new ImageDescriptionModel();
		model.setImageResource(R.drawable.icon_username);
		model.setTxtHeading("Full Name");
		model.setDescription(basicDetail.getFullName());
		basicItems.add(model);
		
		
		// substring(0,10) keeps only the first ten characters, e.g. "1990-05-21T00:00:00" becomes
		// "1990-05-21". A DOB shorter than ten characters, including a missing key that optString
		// turns into "", is kept as it is.
		String dob=json.optString("DOB");
		basicDetail.setDob(dob.length()>10 ? dob.substring(0,10) : dob);
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Date of Birth");
		model.setDescription(basicDetail.getDob());
		basicItems.add(model);
		
		// The row shows the text from key MARITALSTATUS. The value from MARITALSTATUSCODE is
		// stored separately and is only tested below.
		basicDetail.setMaritalStatus(json.optString("MARITALSTATUSCODE"));
		basicDetail.setMaritalStausCode(json.optString("MARITALSTATUS"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Marital Status");
		model.setDescription(basicDetail.getMaritalStausCode());
		basicItems.add(model);
		
		
		
		// Children questions are asked only when the status text lacks "Never" and the
		// MARITALSTATUSCODE value is non-empty. HAVECHILDREN is mapped by substring: "false" gives
		// No, and anything else, including a missing key, gives Yes. Example: status "Divorced"
		// with a non-empty code and HAVECHILDREN "true" adds a Have Children row reading Yes.
		if(!basicDetail.getMaritalStausCode().contains("Never"))
		{
			if(basicDetail.getMaritalStatus()!=null && basicDetail.getMaritalStatus().length()>0)
			{
				if(json.optString("HAVECHILDREN").contains("false"))
				{
					basicDetail.setHavingChildren("No");
				}
				else
				{
					basicDetail.setHavingChildren("Yes");
				}
				
				if(basicDetail.getHavingChildren().length()>0)
				{
					model=new ImageDescriptionModel();
					model.setTxtHeading("Have Children");
					model.setDescription(basicDetail.getHavingChildren());
					
					basicItems.add(model);
				}
			}
				
		}
		else
		{
			// trimToSize only shrinks the list's capacity, so this branch adds no row.
			basicItems.trimToSize();
		}
		
		// Null is checked because the children answer is set only inside the branch above. The
		// living row follows only a Yes. LIVIWITHCHILDREN is mapped the same way, so a missing key
		// also reads Yes.
		if(basicDetail.getHavingChildren()!=null && basicDetail.getHavingChildren().length()>0)
		{
			if(basicDetail.getHavingChildren().equals("Yes"))
			{
				
				if(json.optString("LIVIWITHCHILDREN").contains("false"))
				{
					basicDetail.setLivingWith("No");
				}
				else
				{
					basicDetail.setLivingWith("Yes");
				}
				
				model=new ImageDescriptionModel();
				model.setTxtHeading("Living with children");
				model.setDescription(basicDetail.getLivingWith());
				basicItems.add(model);
			
			}
		}
		
		
		// Only the residence text is shown; the country code name is kept on the model, which
		// onClick hands to the basic editor.
		basicDetail.setCountryCodeName(json.optString("COUNTRYCODENAME"));
		basicDetail.setCountryOfResidence(json.optString("COUNTRYOFRESIDANCE"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Country of Residence");
		model.setDescription(basicDetail.getCountryOfResidence());
		basicItems.add(model);
		
		// The State row shows the text from key STATE, and the value from STATECODE is stored
		// alongside it. City below follows the same pairing.
		basicDetail.setStateCode(json.optString("STATE"));
		basicDetail.setState(json.optString("STATECODE"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("State");
		model.setDescription(basicDetail.getStateCode());
		basicItems.add(model);
		
		basicDetail.setCityCode(json.optString("CITY"));
		basicDetail.setCity(json.optString("CITYCODE"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("City");
		model.setDescription(basicDetail.getCityCode());
		basicItems.add(model);
		
		if(json.optString("PINCODE").equals("") && json.optString("PINCODE").equals("-") && json.optString("PINCODE").equals(null))
		{
			basicItems.trimToSize();
		}
		else
		{
			basicDetail.setPinCode(json.optString("PINCODE"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Pincode");
			model.setDescription(basicDetail.getPinCode());
			basicItems.add(model);
		}
		
		// About Me is added unconditionally, so it is always the last basic row.
		basicDetail.setAboutMe(json.optString("ABOUTME"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("About Me");
		model.setDescription(basicDetail.getAboutMe());
		basicItems.add(model);
	}
	
	/**
	 * Builds the contact section: five rows in a fixed order, each with its own icon. The Country
	 * row shows the ISD country description. The phone code and country code are only kept on the
	 * model, which onClick passes to the contact editor.
	 */
	private void parseAndSetContactInformation(JSONObject json)
	{
	ImageDescriptionModel model=null;
		
		contactDetail.setEmailId(json.optString("EMAIL"));
		
		
		model=new ImageDescriptionModel();
		model.setImageResource(R.drawable.icon_email);
		model.setTxtHeading("Your Email ID");
		model.setDescription(contactDetail.getEmailId());
		contactItems.add(model);
		
		contactDetail.setCountryName(json.optString("ISDCOUNTRYDESCRIPTION"));
		contactDetail.setCountryCode(json.optString("ISDCOUNTRYPHONECODE"));
		contactDetail.setCountryCodeName(json.optString("ISDCOUNTRYCODE"));
		
		model=new ImageDescriptionModel();
		model.setImageResource(R.drawable.country);
		model.setTxtHeading("Country");
		model.setDescription(contactDetail.getCountryName());
		contactItems.add(model);
		
		contactDetail.setPhoneNum(json.optString("MOBILENO"));
		
		model=new ImageDescriptionModel();
		model.setImageResource(R.drawable.phone);
		model.setTxtHeading("Phone No.");
		model.setDescription(contactDetail.getPhoneNum());
		contactItems.add(model);
		
		contactDetail.setProfileCreatedFor(json.optString("PROFILECREFOR"));
		
		model=new ImageDescriptionModel();
		model.setImageResource(R.drawable.profile_created_for);
		model.setTxtHeading("Profile Created For");
		model.setDescription(contactDetail.getProfileCreatedFor());
		contactItems.add(model);
		
		contactDetail.setGender(json.optString("GENDER"));
		
		model=new ImageDescriptionModel();
		model.setImageResource(R.drawable.gender);
		model.setTxtHeading("Gender");
		model.setDescription(contactDetail.getGender());
		contactItems.add(model);
	}
	
	/**
	 * Builds the education section. Optional rows depend on the display text just read. A
	 * qualification or field of study containing "Other" adds a free-text row, and an Employed In
	 * text containing "Not" suppresses the six employment rows that follow. Example: "Not Working"
	 * leaves only qualification, field of study, any Other rows and college.
	 */
	private void parseAndSetEducation(JSONObject json)
	{
		educationDetail.setHighestQualification(json.optString("HIGHQUALIFICCODE"));
		educationDetail.setHighestQualificationCode(json.optString("HIGHQUALIFIC"));
		
		ImageDescriptionModel model=null;
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Highest Qualification");
		model.setDescription(educationDetail.getHighestQualificationCode());
		educationItems.add(model);	
		
		
		if(educationDetail.getHighestQualificationCode().contains("Other"))
		{
			educationDetail.setOtherQualification(json.optString("OTHERHIGHQUALIFICCODE"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Other Qualification");
			model.setDescription(educationDetail.getOtherQualification());
			educationItems.add(model);	
		}
		
		// A field of study is kept only when it is neither empty nor "-". Otherwise both values
		// are replaced, but the Field of Study row is still added below.
		if(!json.optString("FIELDOFSTUDYCODE").equals("") && !json.optString("FIELDOFSTUDYCODE").equals("-") && json.optString("FIELDOFSTUDYCODE")!=null)
		{
			educationDetail.setFieldOfStudy(json.optString("FIELDOFSTUDYCODE"));
			educationDetail.setFieldOfStudyCode(json.optString("FIELDOFSTUDY"));
		}
		else
		{
			educationDetail.setFieldOfStudy(json.optString(""));
			educationDetail.setFieldOfStudyCode(json.optString(""));
			
			
		}
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Field of Study");
		model.setDescription(educationDetail.getFieldOfStudyCode());
		educationItems.add(model);	
		
		// This test runs after the fallback above, so the text checked is either the FIELDOFSTUDY
		// value or what the else branch stored.
		if(educationDetail.getFieldOfStudyCode().contains("Other"))
		{
			educationDetail.setOtherFieldOfStuddy(json.optString("OTHERFIELDOFSTUDYCODE"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Other Field of Studdy");
			model.setDescription(educationDetail.getOtherFieldOfStuddy());
			educationItems.add(model);	
		}
		
		educationDetail.setCollegeInstituteCode(json.optString("INSTITUTE"));
		educationDetail.setCollegeInstitute(json.optString("INSTITUTECODE"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("College/Institute");
		model.setDescription(educationDetail.getCollegeInstituteCode());
		educationItems.add(model);	
		
		educationDetail.setEmployedIn(json.optString("EMPLOYIDINCODE"));
		educationDetail.setEmployedInCode(json.optString("EMPLOYIDIN"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Employed In");
		model.setDescription(educationDetail.getEmployedInCode());
		educationItems.add(model);
		
		// Each of the next six blocks repeats the same "Not" test on the Employed In text; their
		// else branches add no row.
		if(!educationDetail.getEmployedInCode().contains("Not"))
		{
			educationDetail.setOccupation(json.optString("OCCUPATIONCODE"));
			educationDetail.setOccupationCode(json.optString("OCCUPATION"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Occupation");
			model.setDescription(educationDetail.getOccupationCode());
			educationItems.add(model);
		}
		else
		{
			educationItems.trimToSize();
		}
		
		if(!educationDetail.getEmployedInCode().contains("Not"))
		{
			educationDetail.setDesignation(json.optString("DESIGNATIONCODE"));
			educationDetail.setDesignationCode(json.optString("DESIGNATION"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Designation");
			model.setDescription(educationDetail.getDesignationCode());
			educationItems.add(model);
		}
		else
		{
			educationItems.trimToSize();
		}

		
		if(!educationDetail.getEmployedInCode().contains("Not"))
		{
			educationDetail.setCompanyName(json.optString("COMPANYNAME"));
			
			// The Company Name row depends on the designation value read from DESIGNATIONCODE two
			// blocks above. An empty one hides the row even when COMPANYNAME has text.
			if(educationDetail.getDesignation().length()>0)
			{
				model=new ImageDescriptionModel();
				model.setTxtHeading("Company Name");
				model.setDescription(educationDetail.getCompanyName());
				educationItems.add(model);
			}
		}
		else
		{
			educationItems.trimToSize();
		}
		
		if(!educationDetail.getEmployedInCode().contains("Not"))
		{
			educationDetail.setCurrency(json.optString("CURRENCYCODE"));
			educationDetail.setCurrencyCode(json.optString("CURRENCY"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Currency");
			model.setDescription(educationDetail.getCurrencyCode());
			educationItems.add(model);
		}
		else
		{
			educationItems.trimToSize();
		}
		
		if(!educationDetail.getEmployedInCode().contains("Not"))
		{
			educationDetail.setAnnualIncome(json.optString("ANNUALINCOMECODE"));
			educationDetail.setAnnualIncomeCode(json.optString("ANNUALINCOME"));
			
			// contains("pound") looks for the lowercase entity name, so only values carrying the
			// entity are rewritten. "&euro;" is handled the same way below.
			if(educationDetail.getAnnualIncomeCode().contains("pound"))
			{
				// Replaces HTML currency entities from the server with words, e.g. "&pound;10
				// Lakh" becomes "Pound 10 Lakh".
				educationDetail.setAnnualIncomeCode(educationDetail.getAnnualIncomeCode().replace("&pound;","Pound "));
			}
			
			if(educationDetail.getAnnualIncomeCode().contains("euro"))
			{
				// Example: "&euro;5 Lakh" becomes "Euros 5 Lakh".
				educationDetail.setAnnualIncomeCode(educationDetail.getAnnualIncomeCode().replace("&euro;","Euros "));
			}
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Annual Income");
			model.setDescription(educationDetail.getAnnualIncomeCode());
			educationItems.add(model);
		}
		else
		{
			educationItems.trimToSize();
		}
		
		if(!educationDetail.getEmployedInCode().contains("Not"))
		{
			educationDetail.setExpereinceInYear(json.optString("EXPIINYEAR"));
			educationDetail.setExperienceInMonths(json.optString("EXPIINMONTH"));
			
			// Years and months are joined with a dot, not converted. EXPIINYEAR "5" and
			// EXPIINMONTH "3" give "5.3 yrs.", and 5 years 11 months gives "5.11 yrs.".
			educationDetail.setExperience(educationDetail.getExpereinceInYear()+"."+educationDetail.getExperienceInMonths()+" yrs.");
			
			if(educationDetail.getExperience().length()>0)
			{
				model=new ImageDescriptionModel();
				model.setTxtHeading("Experience");
				model.setDescription(educationDetail.getExperience());
				educationItems.add(model);
			}
		}
		else
		{
			educationItems.trimToSize();
		}
		
		
	}
	
	/**
	 * Builds the family section: twelve rows in the same order, none skipped. Yes/No answers are
	 * mapped from the server's text before display.
	 */
	private void parseAndSetFamilyInformation(JSONObject json)
	{
		familyDetail.setFathersOccupationCode(json.optString("FATHEROCCUPATION"));
		familyDetail.setFathersOccupation(json.optString("FATHEROCCUPATIONCODE"));
		

		ImageDescriptionModel model=null;
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Father's Occupation");
		model.setDescription(familyDetail.getFathersOccupationCode());
		familyItems.add(model);	
		
		
		familyDetail.setMothersOccupationCode(json.optString("MOTHEROCCUPATION"));
		familyDetail.setMotherOccupation(json.optString("MOTHEROCCUPATIONCODE"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Mother's Occupation");
		model.setDescription(familyDetail.getMothersOccupationCode());
		familyItems.add(model);	
		
		familyDetail.setBrothers(json.optString("NOOFBROTHER"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Brother(s)");
		model.setDescription(familyDetail.getBrothers());
		familyItems.add(model);	
		
		familyDetail.setBothersMarried(json.optString("MARRIEDBROTHER"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Married Brother(s)");
		model.setDescription(familyDetail.getBothersMarried());
		familyItems.add(model);	
		
		familyDetail.setSisters(json.optString("NOOFSISTER"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Sister(s)");
		model.setDescription(familyDetail.getSisters());
		familyItems.add(model);	
		
		familyDetail.setSistersMarried(json.optString("MARRIEDSISTER"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Married Sister(s)");
		model.setDescription(familyDetail.getSistersMarried());
		familyItems.add(model);	
		
		
		// LIVINGWITHPARENT maps "-" to empty text and exactly "true" to Yes. Anything else,
		// including a missing key or "TRUE", gives No, unlike HAVECHILDREN, whose default is Yes.
		if(json.optString("LIVINGWITHPARENT").equals("-"))
		{
			familyDetail.setLivingWithParents("");
			
			
		}
		else
		{
			if(json.optString("LIVINGWITHPARENT").equals("true"))
			{
				familyDetail.setLivingWithParents("Yes");
			}
			else
			{
				familyDetail.setLivingWithParents("No");
			}
		}
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Living with parents?");
		model.setDescription(familyDetail.getLivingWithParents());
		familyItems.add(model);	
			
		// Empty and "-" are both shown as empty text; any other origin is shown as given.
		if(!json.optString("ANCESTRALORIGIN").equals("") && !json.optString("ANCESTRALORIGIN").equals("-") && json.optString("ANCESTRALORIGIN")!=null)
		{
			familyDetail.setAncestralOrigin(json.optString("ANCESTRALORIGIN"));
		}
		else
		{
			familyDetail.setAncestralOrigin("");
		}
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Ancestral origin (Native)");
		model.setDescription(familyDetail.getAncestralOrigin());
		familyItems.add(model);	
		
		familyDetail.setFamilyValuesCode(json.optString("FAMILYVALUE"));
		familyDetail.setFamilyValues(json.optString("FAMILYVALUECODE"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Family Values");
		model.setDescription(familyDetail.getFamilyValuesCode());
		familyItems.add(model);	
		
		familyDetail.setFamilyType(json.optString("FAMILYTYPECODE"));
		familyDetail.setFamilyTypeCode(json.optString("FAMILYTYPE"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Family type");
		model.setDescription(familyDetail.getFamilyTypeCode());
		familyItems.add(model);	
		
		familyDetail.setFamilyStatus(json.optString("FAMILYSTATUSCODE"));
		familyDetail.setFamilyStatusCode(json.optString("FAMILYSTATUS"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Family Status");
		model.setDescription(familyDetail.getFamilyStatusCode());
		familyItems.add(model);	
		
		familyDetail.setAboutFamily(json.optString("ABOUTFAMILY"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("About Family");
		model.setDescription(familyDetail.getAboutFamily());
		familyItems.add(model);	
	}

	
	/**
	 * Builds the lifestyle section from three fixed rows; only the smoking row has an icon.
	 */
	private void parseAndSetLifestylePreference(JSONObject json)
	{
		lifestyleDetail.setSmokingHabits(json.optString("SMOKINGCODE"));
		lifestyleDetail.setSmokingHabitsCode(json.optString("SMOKING"));
		
		ImageDescriptionModel model=null;
		
		model=new ImageDescriptionModel();
		model.setImageResource(R.drawable.smoking);
		model.setTxtHeading("Smoking");
		model.setDescription(lifestyleDetail.getSmokingHabitsCode());
		lifestyleItems.add(model);		
		
		lifestyleDetail.setDrinkingHabits(json.optString("DRINKINGCODE"));
		lifestyleDetail.setDrinkingHabitsCode(json.optString("DRINKING"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Drinking");
		model.setDescription(lifestyleDetail.getDrinkingHabitsCode());
		lifestyleItems.add(model);	
		
		
		lifestyleDetail.setEatingHabits(json.optString("EATINGCODE"));
		lifestyleDetail.setEatingHabitsCode(json.optString("EATING"));
		
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Eating Habits");
		model.setDescription(lifestyleDetail.getEatingHabitsCode());
		lifestyleItems.add(model);	
		
	}
	
	/**
	 * Builds the physical section from five fixed rows. Weight joins number and unit with a space,
	 * so "60" and "kg" give "60 kg". With both keys missing, the row reads a single space.
	 */
	private void parseAndSetPhysicalInfomation(JSONObject json)
	{
		physicalDetail.setWeight(json.optString("WEIGHT"));
		physicalDetail.setWeightUnit(json.optString("WEIGHTUNIT"));
		
		ImageDescriptionModel model=null;
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Weight");
		model.setDescription(physicalDetail.getWeight()+" "+physicalDetail.getWeightUnit());
		physicalItems.add(model);	
		
		physicalDetail.setComplexionCode(json.optString("COMPLEXTION"));
		physicalDetail.setComplexion(json.optString("COMPLEXTIONCODE"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Complexion");
		model.setDescription(physicalDetail.getComplexionCode());
		physicalItems.add(model);	
		
		physicalDetail.setBodyTypeCode(json.optString("BODYTYPE"));
		physicalDetail.setBodyType(json.optString("BODYTYPECODE"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Body Type");
		model.setDescription(physicalDetail.getBodyTypeCode());
		physicalItems.add(model);	
		
		physicalDetail.setHeightCode(json.optString("HEIGHT"));
		physicalDetail.setHeight(json.optString("HEIGHTCODE"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Height");
		model.setDescription(physicalDetail.getHeightCode());
		physicalItems.add(model);	
		
		physicalDetail.setSpclCaseCode(json.optString("SPECIALCASE"));
		physicalDetail.setSpclCase(json.optString("SPECIALCASECODE"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Special Case");
		model.setDescription(physicalDetail.getSpclCaseCode());
		physicalItems.add(model);	
	}
	
	/**
	 * Builds the religion and astro section. Which rows appear depends on the religion text from
	 * key RELIGION, compared with exact equals, so any spelling or case difference from the listed
	 * names changes the rows. Hindu, Muslim, Christian and Parsi each add their own block. Time
	 * and country of birth rows follow for every religion, and place of birth only when the birth
	 * country text is exactly India.
	 */
	private void parseAndSetReligionAndAstro(JSONObject json)
	{
		religionDetail.setReligion(json.optString("RELIGIONCODE"));
		religionDetail.setReligionCode(json.optString("RELIGION"));
		
		ImageDescriptionModel model=null;
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Religion");
		model.setDescription(religionDetail.getReligionCode());
		religionItems.add(model);	
		
		religionDetail.setMotherTongue(json.optString("MOTHERTOUNGECODE"));
		religionDetail.setMotherTOngueCode(json.optString("MOTHERTOUNGE"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Mother Tongue");
		model.setDescription(religionDetail.getMotherTOngueCode());
		religionItems.add(model);	
		
		// Adds a free-text row whenever the mother tongue text contains "Other".
		if(religionDetail.getMotherTOngueCode().contains("Other"))
		{
			religionDetail.setOther(json.optString("OTHERMOTHERTOUNGECODE"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Other Mother Tongue");
			model.setDescription(religionDetail.getOther());
			religionItems.add(model);	
		}
		
		// Caste is skipped for Buddhist, Spiritual, Parsi, Jewish and Others. Every other religion
		// text, including an empty one, gets a Caste row.
		if(!religionDetail.getReligionCode().equals("Buddhist") && !religionDetail.getReligionCode().equals("Spiritual") && !religionDetail.getReligionCode().equals("Parsi") && !religionDetail.getReligionCode().equals("Jewish") && !religionDetail.getReligionCode().equals("Others"))
		{
			religionDetail.setCaste(json.optString("CASTECODE"));
			religionDetail.setCasteCode(json.optString("CASTE"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Caste");
			model.setDescription(religionDetail.getCasteCode());
			religionItems.add(model);
		}
		

		
		// Sub caste uses the same exclusions plus Sikh, and needs a non-empty caste. Every
		// religion passing this test also passed the caste test, so the caste text checked is the
		// one just read from CASTE. Example: Sikh gets a Caste row but no Sub Caste row.
		if(!religionDetail.getReligionCode().equals("Sikh") && !religionDetail.getReligionCode().equals("Buddhist") && !religionDetail.getReligionCode().equals("Spiritual") 
				&& !religionDetail.getReligionCode().equals("Parsi") && !religionDetail.getReligionCode().equals("Jewish") && !religionDetail.getReligionCode().equals("Others"))
		{
			if(!religionDetail.getCasteCode().equals(""))
			{
				religionDetail.setSubCasteCode(json.optString("SUBCASTE"));
				religionDetail.setSubCaste(json.optString("SUBCASTECODE"));
				
				model=new ImageDescriptionModel();
				model.setTxtHeading("Sub Caste");
				model.setDescription(religionDetail.getSubCasteCode());
				religionItems.add(model);
			}
			
		}
		
		// Hindu adds five rows: Manglik, Gotra, Nakshatra, Rashi and Horoscope Required.
		if(religionDetail.getReligionCode().equals("Hindu"))
		{
			religionDetail.setManglik(json.optString("MANGLIKCODE"));
			religionDetail.setManglikCode(json.optString("MANGLIK"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Manglik");
			model.setDescription(religionDetail.getManglikCode());
			religionItems.add(model);
			
			if(!json.optString("GOTRA").equals("") && !json.optString("GOTRA").equals("-") && json.optString("GOTRA")!=null )
			{
				religionDetail.setGotraOrGothram(json.optString("GOTRA"));
				
			}
			else
			{
				religionDetail.setGotraOrGothram("");
				
			}
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Gotra/Gothram");
			model.setDescription(religionDetail.getGotraOrGothram());
			religionItems.add(model);
			
			religionDetail.setNakshatra(json.optString("NAKSHATRACODE"));
			religionDetail.setNakshatraCode(json.optString("NAKSHATRA"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Nakshatra");
			model.setDescription(religionDetail.getNakshatraCode());
			religionItems.add(model);
			
			// A "-" RASSICODE clears both rashi values, so the row shows empty text; otherwise the
			// row shows the RASSI text.
			if(json.optString("RASSICODE").equals("-"))
			{
				religionDetail.setRashiOrMoonshine("");
				religionDetail.setRashiOrMoonshineCode("");
				
			}
			else
			{
				religionDetail.setRashiOrMoonshine(json.optString("RASSICODE"));
				religionDetail.setRashiOrMoonshineCode(json.optString("RASSI"));
				
			}
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Raashi/Moon sign");
			model.setDescription(religionDetail.getRashiOrMoonshineCode());
			religionItems.add(model);
			
			// Three-way mapping: "-" gives empty, exactly "false" gives No, and any other value,
			// including a missing key, gives Yes. SPEAKURDU, ZAKAT, READBIBLEEVERYDAY,
			// TITHEEVERYDAY and INTRESTEDINGOSPEL below follow the same rule.
			if(json.optString("HORORSCOPE").equals("-"))
			{
				religionDetail.setHoroscopeRequired("");
				
			}
			else
			{
				if(json.optString("HORORSCOPE").equals("false"))
				{
					religionDetail.setHoroscopeRequired("No");
					
				}
				else
				{
					religionDetail.setHoroscopeRequired("Yes");
				}
			}
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Horoscope Required");
			model.setDescription(religionDetail.getHoroscopeRequired());
			religionItems.add(model);
			
			
			
		}
		
		// Muslim adds seven rows for everyone, then rows that depend on the gender stored in
		// shared preferences.
		if(religionDetail.getReligionCode().equals("Muslim"))
		{
			religionDetail.setMathhabCode(json.optString("MATHTHAB"));
			religionDetail.setMaththab(json.optString("MATHTHABCODE"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Maththab");
			model.setDescription(religionDetail.getMathhabCode());
			religionItems.add(model);
			
			if(json.optString("SPEAKURDU").equals("-"))
			{
				religionDetail.setSpeakUrdu("");
				
			}
			else
			{
				if(json.optString("SPEAKURDU").equals("false"))
				{
					religionDetail.setSpeakUrdu("No");
				}
				else
				{
					religionDetail.setSpeakUrdu("Yes");
				}
			}
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Speak Urdu");
			model.setDescription(religionDetail.getSpeakUrdu());
			religionItems.add(model);
			
			
			religionDetail.setNamaz(json.optString("NAMAZCODE"));
			religionDetail.setNamazCode(json.optString("NAMAZ"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Namaz");
			model.setDescription(religionDetail.getNamazCode());
			religionItems.add(model);
			
			
			if(json.optString("ZAKAT").equals("-"))
			{
				religionDetail.setZakat("");
				
			}
			else
			{
				if(json.optString("ZAKAT").equals("false"))
				{
					religionDetail.setZakat("No");
				}
				else
				{
					religionDetail.setZakat("Yes");
				}
			}
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Zakat");
			model.setDescription(religionDetail.getZakat());
			religionItems.add(model);
			
			religionDetail.setFastingCode(json.optString("FASTING"));
			religionDetail.setFasting(json.optString("FASTINGCODE"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Fasting");
			model.setDescription(religionDetail.getFastingCode());
			religionItems.add(model);
			
			
			religionDetail.setUmrahCode(json.optString("UMRAH"));
			religionDetail.setUmrah(json.optString("UMRAHCODE"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Umrah");
			model.setDescription(religionDetail.getUmrahCode());
			religionItems.add(model);
			
			
			religionDetail.setQuran(json.optString("QURANCODE"));
			religionDetail.setQuranCode(json.optString("QURAN"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Quran");
			model.setDescription(religionDetail.getQuranCode());
			religionItems.add(model);
			
			// Gender comes from shared preferences, not from the JSON. The tests are
			// case-sensitive, and "Female" does not contain "Male", so for those two values only
			// one of the hijab row or the male-only rows applies.
			if(SMSharedPreference.getGenderPrefs(EditMyProfile.this).contains("Fema"))
			{
				if(json.optString("HIJABAFTERMARRIAGE").equals("-"))
				{
					religionDetail.setHijabAfterMarriage("");
					
				}
				else
				{
					if(json.optString("HIJABAFTERMARRIAGE").equals("false"))
					{
						religionDetail.setHijabAfterMarriage("No");
					}
					else
					{
						religionDetail.setHijabAfterMarriage("Yes");
					}
				}
				
				
				model=new ImageDescriptionModel();
				model.setTxtHeading("Hijab after Marriage");
				model.setDescription(religionDetail.getHijabAfterMarriage());
				religionItems.add(model);
			}
			else
			{
				religionItems.trimToSize();
			}
			
			// This row's answer is read from key HIJABAFTERMARRIAGE, with the same three-way
			// mapping as above.
			if(SMSharedPreference.getGenderPrefs(EditMyProfile.this).contains("Male"))
			{
				if(json.optString("HIJABAFTERMARRIAGE").equals("-"))
				{
					religionDetail.setCannotWorkAfterMarrige("");
					
				}
				else
				{
					if(json.optString("HIJABAFTERMARRIAGE").equals("false"))
					{
						religionDetail.setCannotWorkAfterMarrige("No");
					}
					else
					{
						religionDetail.setCannotWorkAfterMarrige("Yes");
					}
				}
				
				model=new ImageDescriptionModel();
				model.setTxtHeading("Can girl work after marriage?");
				model.setDescription(religionDetail.getCannotWorkAfterMarrige());
				religionItems.add(model);
			}
			else
			{
				religionItems.trimToSize();
			}
			
			// The sunnah beard and cap rows are also shown only for a preference containing
			// "Male".
			if(SMSharedPreference.getGenderPrefs(EditMyProfile.this).contains("Male"))
			{
				religionDetail.setSunnahBeared(json.optString("SUNNAHBEARDCODE"));
				religionDetail.setSunnahBearedCode(json.optString("SUNNAHBEARD"));
				
				model=new ImageDescriptionModel();
				model.setTxtHeading("Sunnah Beared");
				model.setDescription(religionDetail.getSunnahBearedCode());
				religionItems.add(model);
			}
			else
			{
				religionItems.trimToSize();
			}
			
			
			if(SMSharedPreference.getGenderPrefs(EditMyProfile.this).contains("Male"))
			{
				religionDetail.setSunnahCap(json.optString("SUNNAHCAPCODE"));
				religionDetail.setSunnahCapCode(json.optString("SUNNAHCAP"));
				
				model=new ImageDescriptionModel();
				model.setTxtHeading("Sunnah Cap");
				model.setDescription(religionDetail.getSunnahCapCode());
				religionItems.add(model);
			}
			else
			{
				religionItems.trimToSize();
			}
			
			
		}
		
		// Christian adds five rows: Diocese, Baptised, Bible reading, tithe and gospel.
		if(religionDetail.getReligionCode().equals("Christian"))
		{
			religionDetail.setDoicese(json.optString("DOICESE"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Diocese");
			model.setDescription(religionDetail.getDoicese());
			religionItems.add(model);
			
			// Baptised treats empty like "-" and shows empty text. Otherwise exactly "false" gives
			// No and anything else gives Yes.
			if(!json.optString("BAPTISED").equals("") && !json.optString("BAPTISED").equals("-") && json.optString("BAPTISED")!=null )
			{
				if(json.optString("BAPTISED").equals("false"))
				{
					religionDetail.setBaptised("No");
				}
				else
				{
					religionDetail.setBaptised("Yes");
				}
			}
			else
			{
				religionDetail.setBaptised("");
			}
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Baptised");
			model.setDescription(religionDetail.getBaptised());
			religionItems.add(model);
			
			if(json.optString("READBIBLEEVERYDAY").equals("-"))
			{
				religionDetail.setReadBibleEveryday("");
				
			}
			else
			{
				if(json.optString("READBIBLEEVERYDAY").equals("false"))
				{
					religionDetail.setReadBibleEveryday("No");
				}
				else
				{
					religionDetail.setReadBibleEveryday("Yes");
				}
			}
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Do you read bible Everyday?");
			model.setDescription(religionDetail.getReadBibleEveryday());
			religionItems.add(model);
			
			if(json.optString("TITHEEVERYDAY").equals("-"))
			{
				religionDetail.setOfferTitheRegularly("");
				
			}
			else
			{
				if(json.optString("TITHEEVERYDAY").equals("false"))
				{
					religionDetail.setOfferTitheRegularly("No");
				}
				else
				{
					religionDetail.setOfferTitheRegularly("Yes");
				}
			}
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Do you offer Tithe regularly?");
			model.setDescription(religionDetail.getOfferTitheRegularly());
			religionItems.add(model);
			
			
			if(json.optString("INTRESTEDINGOSPEL").equals("-"))
			{
				religionDetail.setInterestedInSpellingTheGospel("");
				
			}
			else
			{
				if(json.optString("INTRESTEDINGOSPEL").equals("false"))
				{
					religionDetail.setInterestedInSpellingTheGospel("No");
				}
				else
				{
					religionDetail.setInterestedInSpellingTheGospel("Yes");
				}
			}
			
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Interested in spelling the gospel?");
			model.setDescription(religionDetail.getInterestedInSpellingTheGospel());
			religionItems.add(model);
		}
		
		// Parsi uses the reverse default: exactly "true" gives Yes, and any other value that is
		// neither empty nor "-" gives No.
		if(religionDetail.getReligionCode().equals("Parsi"))
		{
			
			if(!json.optString("ZARATHUSHTRI").equals("") && !json.optString("ZARATHUSHTRI").equals("-") && json.optString("ZARATHUSHTRI")!=null )
			{
				if(json.optString("ZARATHUSHTRI").equals("true"))
				{
					religionDetail.setZarathushtri("Yes");
				}
				else
				{
					religionDetail.setZarathushtri("No");
				}
			}
			else
			{
				religionDetail.setZarathushtri("");
			}
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Are you Zarathushtri?");
			model.setDescription(religionDetail.getZarathushtri());
			religionItems.add(model);
			
			if(!json.optString("PARENTZARATHUSHTRI").equals("") && !json.optString("PARENTZARATHUSHTRI").equals("-") && json.optString("PARENTZARATHUSHTRI")!=null )
			{
				if(json.optString("PARENTZARATHUSHTRI").equals("true"))
				{
					religionDetail.setBothParentsZarathushtri("Yes");
				}
				else
				{
					religionDetail.setBothParentsZarathushtri("No");
				}
			}
			else
			{
				religionDetail.setBothParentsZarathushtri("");
			}
			
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Are both parents Zarathushtri?");
			model.setDescription(religionDetail.getBothParentsZarathushtri());
			religionItems.add(model);
			
		}
		
		// A "-" time of birth is replaced before display; other values are shown as given.
		if(json.optString("TIMEOFBIRTH").equals("-"))
		{
			religionDetail.setTimeOfBirth(json.optString(""));
		}
		else
		{
			religionDetail.setTimeOfBirth(json.optString("TIMEOFBIRTH"));
		}
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Time of birth");
		model.setDescription(religionDetail.getTimeOfBirth());
		religionItems.add(model);
		
	
		// The row shows the COUNTRYOFBIRTH text, which also decides whether the place of birth row
		// is added below.
		religionDetail.setCountryOfBirthCode(json.optString("COUNTRYOFBIRTH"));
		religionDetail.setCountry_of_birth(json.optString("COUNTRYOFBIRTHCODE"));
		
		model=new ImageDescriptionModel();
		model.setTxtHeading("Country of birth");
		model.setDescription(religionDetail.getCountryOfBirthCode());
		religionItems.add(model);
		
		if(religionDetail.getCountryOfBirthCode().equals("India"))
		{
			religionDetail.setPlace_of_birthCode(json.optString("PLACEOFBIRTH"));
			religionDetail.setPlace_of_birth(json.optString("PLACEOFBIRTHCODE"));
			
			model=new ImageDescriptionModel();
			model.setTxtHeading("Place of birth");
			model.setDescription(religionDetail.getPlace_of_birthCode());
			religionItems.add(model);
		}
	}
	
	/**
	 * Parses the response once and fills the sections in a fixed order, binding each list to its
	 * view right after its parser runs. The JSONObject constructor throws JSONException on text
	 * that is not a JSON object, before any list is bound; onPostExecute catches it. Each call
	 * appends to the row lists, so a second call without the reset in onResume would duplicate
	 * every row.
	 */
	private void parseTheResponseRespectively(String json) throws JSONException
	{
		JSONObject jsonObject=new JSONObject(json);
		
		/*Contact information list*/
		parseAndSetContactInformation(jsonObject);
		// The adapter wraps the section's list as it stands now; no parser appends to this list
		// after binding.
		CustomEditRowAdapter contactAdapter=new CustomEditRowAdapter(EditMyProfile.this, contactItems);
		contactList.setAdapter(contactAdapter);
		
		/*Basic information list*/
		parseAndSetBasicInformation(jsonObject);
		CustomEditRowAdapter basicAdapter=new CustomEditRowAdapter(EditMyProfile.this, basicItems);
		basicList.setAdapter(basicAdapter);
		
		/*Physical information list*/
		parseAndSetPhysicalInfomation(jsonObject);
		CustomEditRowAdapter physicalAdapter=new CustomEditRowAdapter(EditMyProfile.this, physicalItems);
		physicalList.setAdapter(physicalAdapter);
		
		/*Education information list*/
		parseAndSetEducation(jsonObject);
		CustomEditRowAdapter educationAdapter=new CustomEditRowAdapter(EditMyProfile.this, educationItems);
		educationList.setAdapter(educationAdapter);
		
		/*Religion and Astro information list*/
		parseAndSetReligionAndAstro(jsonObject);
		CustomEditRowAdapter religionAdapter=new CustomEditRowAdapter(EditMyProfile.this, religionItems);
		religionAndAstroList.setAdapter(religionAdapter);
		
		/*Family information list*/
		parseAndSetFamilyInformation(jsonObject);
		CustomEditRowAdapter familyAdapter=new CustomEditRowAdapter(EditMyProfile.this, familyItems);
		familyList.setAdapter(familyAdapter);
		
		/*Lifestyle Preference list*/
		parseAndSetLifestylePreference(jsonObject);
		CustomEditRowAdapter lifestyleAdapter=new CustomEditRowAdapter(EditMyProfile.this, lifestyleItems);
		lifestyleList.setAdapter(lifestyleAdapter);
		
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Any exception from a click is printed and swallowed, so a failed editor launch leaves
		// the user on this screen.
		try
		{
			// The network check runs before the switch, so even the scroll-only tab buttons just
			// show the no-connection dialog when offline.
			if(SMUtility.isNetworkAvailable(this))
			{
				Intent intent=null;
				switch (v.getId()) {
					case R.id.btnContactInformation:
						// scrollTo jumps without animation to the card's top offset.
						scrollView.scrollTo(0, contactCard.getTop());
					break;
					case R.id.btnBasicInformation:
						scrollView.scrollTo(0, basicCard.getTop());
					break;
					case R.id.btnPhysicalAppearance:
						scrollView.scrollTo(0, physicalCard.getTop());
					break;
					case R.id.btnEducation:
						scrollView.scrollTo(0, educationCard.getTop());
					break;
					case R.id.btnReligion:
						scrollView.scrollTo(0, religionCard.getTop());
					break;
					case R.id.btnFamily:
						scrollView.scrollTo(0, familyCard.getTop());
					break;
					case R.id.btnLifeStyle:
						scrollView.scrollTo(0, lifestyleCard.getTop());
					break;
					case R.id.btnResetPass:
						// Reset password needs no profile data, so it starts without extras.
						startActivity(new Intent(EditMyProfile.this, ResetPassword.class));
					break;
					case R.id.editContactInfo:
						intent=new Intent(EditMyProfile.this, EditSelfContactInfo.class);
						// Each editor receives its section's model under its own key, so the model
						// must be Serializable or Parcelable for this putExtra overload. An editor
						// opened before loading completes receives a model with no fields parsed.
						intent.putExtra("CONTACT_INFO", contactDetail);
						startActivity(intent);
					break;
					case R.id.editPhysicalAppearanceMy:
						intent=new Intent(EditMyProfile.this, EditPhysicalApperance.class);
						intent.putExtra("PHYSICAL_INFO", physicalDetail);
						startActivity(intent);
					break;
					case R.id.editBasicInformationMy:
						intent=new Intent(EditMyProfile.this, EditSelfBasicInfo.class);
						intent.putExtra("BASIC_INFO", basicDetail);
						startActivity(intent);
					break;
					case R.id.editReligiousInformationMy:
						intent=new Intent(EditMyProfile.this, EditReligionAndAstro.class);
						intent.putExtra("RELIGION_INFO", religionDetail);
						startActivity(intent);
					break;
					case R.id.editLifeStylePrefMy:
						intent=new Intent(EditMyProfile.this, EditSelfLifestyle.class);
						intent.putExtra("LIFESTYLE_INFO", lifestyleDetail);
						startActivity(intent);
					break;
					case R.id.editEducationMy:
						intent=new Intent(EditMyProfile.this, EditSelfEducation.class);
						intent.putExtra("EDUCATION_INFO", educationDetail);
						startActivity(intent);

					break;
					case R.id.editFamilyInformation:
						intent=new Intent(EditMyProfile.this, EditSelfFamilyInformation.class);
						intent.putExtra("FAMILY_INFO", familyDetail);
						startActivity(intent);
					break;
					default:
						break;
				}
			}
			else
			{
				SMUtility.displayNoInternetConnectionDialog(this);
			}

		}
		
		catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must come before initializeViews; otherwise findViewById finds no views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_my_profile);
		// Shows the up arrow; pressing it is handled by onSupportNavigateUp.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		// Views are bound once here. Data loading is left to onResume, so it repeats each time the
		// screen returns to the foreground, such as after an editor closes.
		initializeViews();
		intializeAllListeners();

	}
	
	@Override
	protected void onResume() {
		super.onResume();

		StaticMethods.GAUpdate(this,this.getClass().getSimpleName());

		FlurryAgent.onPageView();
		// Fresh models and lists on every resume drop the previous load's rows. Returning from an
		// editor therefore shows the server's current data instead of duplicated rows.
		contactDetail		=		new RegisterDetailModel(); 
		basicDetail			=		new RegisterDetailModel(); 
		lifestyleDetail		=		new RegisterDetailModel(); 
		educationDetail		=		new RegisterDetailModel(); 
		familyDetail		=		new RegisterDetailModel();
		physicalDetail		=		new RegisterDetailModel(); 	
		religionDetail		=		new RegisterDetailModel();
		
		contactItems		=		new ArrayList<ImageDescriptionModel>();
		basicItems			=		new ArrayList<ImageDescriptionModel>();
		lifestyleItems		=		new ArrayList<ImageDescriptionModel>();
		educationItems		=		new ArrayList<ImageDescriptionModel>();
		familyItems			=		new ArrayList<ImageDescriptionModel>();
		physicalItems		=		new ArrayList<ImageDescriptionModel>();
		religionItems		=		new ArrayList<ImageDescriptionModel>();
		
		// When offline nothing is loaded and the new models stay empty, so an editor opened now
		// receives a blank model.
		if(SMUtility.isNetworkAvailable(this))
		{
			new LoadAllDataTask().execute();
		}
		else
		{
			SMUtility.displayNoInternetConnectionDialog(EditMyProfile.this);
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Up finishes this activity, returning to the screen that started it.
		finish();
		return true;
	}

	/**
	 * Loads the whole profile in one request. As an inner class it uses the activity as context
	 * and calls its parser on the main thread in onPostExecute.
	 */
	class LoadAllDataTask extends AsyncTask<Void, Void, String>
	{
		ProgressDialog progressDialog=null;
		/**
		 * Set in doInBackground and read in onPostExecute; it stays null when the connection
		 * fails.
		 */
		String responseText=null;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog=new ProgressDialog(EditMyProfile.this);
			progressDialog.setMessage("Wait..");
			// The dialog cannot be cancelled, so it blocks the screen until onPostExecute
			// dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		@Override
		protected String doInBackground(Void... params) {
			JSONObject object			=	null;
			try
			{
				// The object is created before the puts, so if a put throws, the request still
				// goes out with the fields added so far.
				object					=	new JSONObject();
				object.put("profileId", SMSharedPreference.getProfileIdPrefs(EditMyProfile.this));
				object.put("indiaTimesId", SMSharedPreference.getUserIdPrefs(EditMyProfile.this));
			}
			
			catch (JSONException e) {
				e.printStackTrace();
			}
			
			// The JSON is sent as the value of a single form parameter named jsonString.
			String jsonString		=		"jsonString=" + object.toString();
			String url_holder="https://mobile.profiles.example/MobileApp/showProfile";
			try {
				responseText=HttpRetriever.getResponseForHttpRequest(url_holder,jsonString);
			} catch (ConnectException e) {
				e.printStackTrace();
			}
			return responseText;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			try
			{
				// Reads the field rather than the result argument; both hold the same text. Any
				// parse failure is printed, and dismiss runs after the catch, so the dialog closes
				// even when parsing fails.
				parseTheResponseRespectively(responseText);
				
			}
			
			catch (Exception e) {
				e.printStackTrace();
			}
			progressDialog.dismiss();
		}
	}

}
