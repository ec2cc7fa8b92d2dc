/*
 * Shows a profile's stated partner preferences as a set of sections, each a heading over
 * label/value rows. onCreateView inflates the layout and reads the ProfileDTO from the fragment
 * arguments. It picks a pronoun and partner label from the profile owner's gender. Then, for each
 * section, it binds that section's views into fields and immediately calls the matching draw
 * method. Every draw method reads values from the DTO's partner details, hides each row whose
 * value is null or empty, fills the rest, and hides the whole section when no row has data. When
 * there is no DTO or no partner details, only a centred no-data message is left visible.
 */
package com.cytavia.simplymarry;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvito.sm.model.ProfileDTO;

import java.util.List;

public class ProfilePartnerFragment extends Fragment {

	/**
	 * Given the no-data text only when the profile or its partner details are missing; otherwise
	 * left as the layout defines it.
	 */
	private TextView noDataAvlLbl;
	private LinearLayout isLookingForLayout;
	private TextView isLookingForLbl;
	private LinearLayout moreAbtPartnerLayout;

	/**
	 * Row views come in Lbl/Txt pairs, and a draw method always hides both of a pair together so
	 * no label is left without a value. They are bound only on the path where partner details
	 * exist.
	 */
	private TextView partnerDesc;
	private TextView maritalStatusLbl;
	private TextView maritalStatusTxt;
	private TextView havChildrenLbl;
	private TextView havChildrenTxt;
	private TextView ageLbl;
	private TextView ageTxt;
	private LinearLayout abtPhysicalApprLayyout;
	private TextView abtUserPhysicalAppearance;
	private TextView htLbl;
	private TextView htTxt;
	private TextView weightLbl;
	private TextView weightTxt;
	private TextView complexionLbl;
	private TextView complexionTxt;
	private TextView bodyTypeLbl;
	private TextView bodyTypeTxt;
	private TextView spclCaseLbl;
	private TextView spclCaseTxt;
	private LinearLayout abtUserReligionLayout;
	private TextView abtUserReligion;
	private TextView religionLbl;
	private TextView religionTxt;
	private TextView motherTongueLbl;
	private TextView motherTongueTxt;
	private TextView casteLbl;
	private TextView casteTxt;
	private TextView manglikLbl;
	private TextView manglikTxt;
	private LinearLayout abtCareerLayout;
	private TextView abtUserEducationInfo;
	private TextView educationLbl;
	private TextView educationTxt;
	private TextView employedSectorsLbl;
	private TextView employedSectorsTxt;
	private TextView annualIncomeLbl;
	private TextView annualIncomeTxt;
	private LinearLayout abtUserLifestyleLayout;
	private TextView abtUserLifestyleLbl;
	private TextView smokingLbl;
	private TextView smokingTxt;
	private TextView drinkingLbl;
	private TextView drinkingTxt;
	private TextView eatingHabitsLbl;
	private TextView eatingHabitsTxt;
	private LinearLayout abtUserFamilyLayout;
	private TextView abtUserFamilyLbl;
	private TextView familyValuesLbl;
	private TextView familyValuesTxt;
	private TextView familyTypeLbl;
	private TextView familyTypeTxt;
	private TextView familyStatusLbl;
	private TextView familyStatusTxt;
	
	/**
	 * Deserialised from the fragment arguments in onCreateView; every draw method reads
	 * profileDto.getPartnerDetails() and so needs both the DTO and its partner details to be
	 * non-null.
	 */
	ProfileDTO profileDto;
	/**
	 * Set true when the profileType argument equals "profileTypeSelf" ignoring case; stays false
	 * for a missing or different value.
	 */
	boolean isSelfProfile = false;
	/**
	 * Chosen from the profile owner's gender before any draw method runs. pronoun fills the
	 * section headings and partnerLabel is appended to the looking-for heading; both stay null on
	 * the no-data path.
	 */
	String pronoun, partnerLabel;
	/**
	 * Builds the career section. Educations are joined with each entry followed by ", ", so ["BA",
	 * "MBA"] gives "BA, MBA, " with the trailing separator kept. A null or empty list leaves
	 * educations null and the row is hidden, while a list holding one empty string still yields ",
	 * " and shows the row.
	 */
	public void drawAboutPartnerCareerLayout(){

		String employedSectors = profileDto.getPartnerDetails().getEmployedSectors();
		// Stays null when nothing is appended, which isNullOrEmpty then treats as missing. On the
		// first append the ternary replaces null with "" so the text does not begin with "null".
		String educations = null;

		List<String> educationList = profileDto.getPartnerDetails().getEducations();

		if(educationList != null){
			for (String e : profileDto.getPartnerDetails().getEducations()) {
				educations = (educations == null ? "" : educations) + e +", ";
			}
		}		
		String annualIncome = profileDto.getPartnerDetails().getAnnualIncome();
		// Becomes true if any of the three rows is shown; decides between filling the heading and
		// hiding the whole career section.
		boolean showCareerLayout = false;
		if(isNullOrEmpty(educations)){
			educationLbl.setVisibility(View.GONE);
			educationTxt.setVisibility(View.GONE);
		} else {
			educationTxt.setText(educations);
			showCareerLayout = true;
		}
		if(isNullOrEmpty(employedSectors)){
			employedSectorsLbl.setVisibility(View.GONE);
			employedSectorsTxt.setVisibility(View.GONE);
		} else {
			employedSectorsTxt.setText(employedSectors);
			showCareerLayout = true;			 			
		}
		if(isNullOrEmpty(annualIncome)) {
			annualIncomeLbl.setVisibility(View.GONE);
			annualIncomeTxt.setVisibility(View.GONE);
		} else {
			annualIncomeTxt.setText(annualIncome);
			showCareerLayout = true;
		}
		if(showCareerLayout) {
			abtUserEducationInfo.setText(String.format(getString(R.string.abtUserEducationInfo), pronoun));
		} else {
			abtCareerLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Same row-by-row pattern for family values, type and status. The heading uses
	 * abtPartnerFamilyLbl formatted with the pronoun, and the section is hidden when all three
	 * values are null or empty.
	 */
	public void drawAboutPartnerFamilyLayout(){

		String familyValues = profileDto.getPartnerDetails().getFamilyValues();			
		String familyType = profileDto.getPartnerDetails().getFamilyType();
		String familyStatus = profileDto.getPartnerDetails().getFamilyStatus();
		boolean isDataPresent = false;
		if(isNullOrEmpty(familyValues)){
			familyValuesLbl.setVisibility(View.GONE);
			familyValuesTxt.setVisibility(View.GONE);
		} else {
			familyValuesTxt.setText(familyValues);
			isDataPresent = true;
		}
		if(isNullOrEmpty(familyType)) {
			familyTypeLbl.setVisibility(View.GONE);
			familyTypeTxt.setVisibility(View.GONE);
		} else {
			familyTypeTxt.setText(familyType);
			isDataPresent = true;
		}
		if(isNullOrEmpty(familyStatus)){
			familyStatusLbl.setVisibility(View.GONE);
			familyStatusTxt.setVisibility(View.GONE);
		} else {
			familyStatusTxt.setText(familyStatus);	
			isDataPresent = true;		 			
		}
		if(isDataPresent)
			abtUserFamilyLbl.setText(String.format(getString(R.string.abtPartnerFamilyLbl), pronoun));
		else
			abtUserFamilyLayout.setVisibility(View.GONE);
	}

	/**
	 * Fills the looking-for block from the free-text partner description. The heading is the
	 * isLookingForLbl string formatted with the profile owner's name, followed by a space and
	 * partnerLabel. With no description the whole block is hidden, so the heading never shows
	 * alone.
	 */
	public void drawAboutPartnerLayout(){
		String aboutPartner = profileDto.getPartnerDetails().getAboutPartner();
		if(!isNullOrEmpty(aboutPartner)) {
			isLookingForLbl.setText(String.format(getString(R.string.isLookingForLbl), profileDto.getUserProfile().getName()) + " " +partnerLabel);			
			partnerDesc.setText(aboutPartner);
		} else {
			isLookingForLayout.setVisibility(View.GONE);
		}		
	}

	/**
	 * Smoking, drinking and eating-habit rows, each hidden when its value is null or empty; the
	 * section heading is set only if at least one row remains.
	 */
	public void drawAboutPartnerLifeStyleLayout(){

		String smoking = profileDto.getPartnerDetails().getSmoking();
		String drinking = profileDto.getPartnerDetails().getDrinking();
		String eatingHabits = profileDto.getPartnerDetails().getEatingHabits();
		boolean isDataPresent = false;

		if(isNullOrEmpty(smoking)) {						
			smokingLbl.setVisibility(View.GONE);
			smokingTxt.setVisibility(View.GONE);
		} else {
			smokingTxt.setText(smoking);							
			isDataPresent = true;
		}

		if(isNullOrEmpty(drinking)){
			drinkingLbl.setVisibility(View.GONE);
			drinkingTxt.setVisibility(View.GONE);
		}  else {
			drinkingTxt.setText(drinking);			
			isDataPresent = true;			 			
		}
		if(isNullOrEmpty(eatingHabits)) {						
			eatingHabitsLbl.setVisibility(View.GONE);
			eatingHabitsTxt.setVisibility(View.GONE);
		} else {
			eatingHabitsTxt.setText(eatingHabits);			
			isDataPresent = true;			 			
		}
		if(isDataPresent) {
			abtUserLifestyleLbl.setText(String.format(getString(R.string.abtPartnerLifestyleLbl), pronoun));
		} else {
			abtUserLifestyleLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Builds the religion section from four values. Castes are joined the same way as educations
	 * in drawAboutPartnerCareerLayout, so ["A", "B"] becomes "A, B, ". A null or empty caste list
	 * hides the caste row.
	 */
	public void drawAboutPartnerReligionLayout(){

		String religion = profileDto.getPartnerDetails().getReligion();
		String motherTongue = profileDto.getPartnerDetails().getMotherTongues();
		String caste = null;
		List<String> casteList = profileDto.getPartnerDetails().getCastes();

		if(casteList != null){
			for (String c : profileDto.getPartnerDetails().getCastes()) {
				caste = (caste == null ? "" : caste) + c +", ";
			}
		}
		String manglik = profileDto.getPartnerDetails().getManglik();
		boolean showReligionLayout = false;
		if(isNullOrEmpty(religion)){
			religionLbl.setVisibility(View.GONE);
			religionTxt.setVisibility(View.GONE);
		} else{
			religionTxt.setText(religion);
			showReligionLayout = true;
		}
		if(isNullOrEmpty(motherTongue)){
			motherTongueLbl.setVisibility(View.GONE);
			motherTongueTxt.setVisibility(View.GONE);
		} else{
			motherTongueTxt.setText(motherTongue);	
			showReligionLayout = true;		 			
		}
		if(isNullOrEmpty(caste)){
			casteLbl.setVisibility(View.GONE);
			casteTxt.setVisibility(View.GONE);
		} else {
			casteTxt.setText(caste);	
			showReligionLayout = true;		 			
		}
		if(isNullOrEmpty(manglik)){
			manglikLbl.setVisibility(View.GONE);
			manglikTxt.setVisibility(View.GONE);
		} else {
			manglikTxt.setText(manglik);	
			showReligionLayout = true;					 			
		}
		if(showReligionLayout)
			abtUserReligion.setText(String.format(getString(R.string.abtPartnerReligion), pronoun));
		else
			abtUserReligionLayout.setVisibility(View.GONE);
	}

	/**
	 * Height and weight are shown as ranges and need both ends. Min "150" and max "170" give "150
	 * - 170", while a missing max hides the whole row even if min is set. Complexion, body type
	 * and special case are single-value rows.
	 */
	public void drawAboutUserPhysicalAppearanceLayout(){		

		String minimumHeight = profileDto.getPartnerDetails().getMinimumHeight();
		String maximumHeight = profileDto.getPartnerDetails().getMaximumHeight();				
		String minimunWeight = profileDto.getPartnerDetails().getMinimunWeight();
		String maximunWeight = profileDto.getPartnerDetails().getMaximunWeight();
		String complexion = profileDto.getPartnerDetails().getComplexion();
		String bodyType = profileDto.getPartnerDetails().getBodyType();
		String specialCase = profileDto.getPartnerDetails().getSpecialCase();
		boolean isDataPresent = false;

		if(!isNullOrEmpty(minimumHeight) && !isNullOrEmpty(maximumHeight)) {
			htTxt.setText(minimumHeight +" - "+maximumHeight);			
			isDataPresent = true;
		} else {
			htLbl.setVisibility(View.GONE);
			htTxt.setVisibility(View.GONE);
		}

		if(!isNullOrEmpty(minimunWeight) && !isNullOrEmpty(maximunWeight)) {
			weightTxt.setText(minimunWeight +" - "+maximunWeight);
			isDataPresent = true;
		} else {
			weightLbl.setVisibility(View.GONE);
			weightTxt.setVisibility(View.GONE);
		} 
		if(isNullOrEmpty(complexion)){
			complexionLbl.setVisibility(View.GONE);
			complexionTxt.setVisibility(View.GONE);
		} else {
			complexionTxt.setText(complexion);		
			isDataPresent = true;
		}
		if(isNullOrEmpty(bodyType)){
			bodyTypeLbl.setVisibility(View.GONE);
			bodyTypeTxt.setVisibility(View.GONE);
		}  else {
			bodyTypeTxt.setText(bodyType);	
			isDataPresent = true;		 			
		}
		if(isNullOrEmpty(specialCase)) {
			spclCaseLbl.setVisibility(View.GONE);
			spclCaseTxt.setVisibility(View.GONE);
		} else {
			spclCaseTxt.setText(specialCase);
			isDataPresent = true;					 			
		}			

		if(isDataPresent)
			abtUserPhysicalAppearance.setText(String.format(getString(R.string.abtPartnerPhysicalAppearance), pronoun));
		else
			abtPhysicalApprLayyout.setVisibility(View.GONE);
	}

	/**
	 * Age range, marital status and children rows. Unlike the other sections it has no heading
	 * text to set, so it only hides moreAbtPartnerLayout when every row is empty.
	 */
	public void drawMoreAboutUserLayout(){

		String minimumAge = profileDto.getPartnerDetails().getMinimumAge();
		String maximumAge = profileDto.getPartnerDetails().getMaximumAge();
		String maritalStatus = profileDto.getPartnerDetails().getMaritalStatus();		
		// havChildren becomes "Yes" only when isHaveChildren() is true. Otherwise it stays empty
		// and the row is hidden, so a false value and an unset one look the same on screen.
		String havChildren = "";
		if(profileDto.getPartnerDetails().isHaveChildren()){
			havChildren = "Yes";
		} 
		boolean isDataPresent = false;
		// Age needs both bounds: "25" and "30" give "25 - 30", and one missing bound hides the
		// row.
		if(!isNullOrEmpty(minimumAge) && !isNullOrEmpty(maximumAge)) {
			ageTxt.setText(minimumAge +" - "+maximumAge);			
			isDataPresent = true;			 			
		} else {
			ageLbl.setVisibility(View.GONE);
			ageTxt.setVisibility(View.GONE);
		}
		if(isNullOrEmpty(maritalStatus)){
			maritalStatusLbl.setVisibility(View.GONE);
			maritalStatusTxt.setVisibility(View.GONE);
		} else {
			maritalStatusTxt.setText(maritalStatus);		
			isDataPresent = true;
		}
		if(isNullOrEmpty(havChildren)){
			havChildrenLbl.setVisibility(View.GONE);
			havChildrenTxt.setVisibility(View.GONE);
		}  else {
			havChildrenTxt.setText(havChildren);	
			isDataPresent = true;		 			
		}

		if(!isDataPresent)
			moreAbtPartnerLayout.setVisibility(View.GONE);
	}

	/**
	 * Treats only null and the zero-length string as empty. Comparing against "" with
	 * equalsIgnoreCase matches nothing else, so whitespace such as " " counts as data and its row
	 * is shown.
	 */
	public boolean isNullOrEmpty(String str){
		if(str == null)
			return true;
		if("".equalsIgnoreCase(str))
			return true;

		return false;
	}

	/**
	 * Expects arguments holding the profileType string and the ProfileDTO under
	 * "profileDtoObject". getArguments() is dereferenced without a check, so the fragment must be
	 * created with a Bundle.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.profile_partner, container,false);
		String profileType = getArguments().getString("profileType");

		if(profileType !=null && "profileTypeSelf".equalsIgnoreCase(profileType)) {
			isSelfProfile = true;
		}  
		profileDto = (ProfileDTO)getArguments().getSerializable("profileDtoObject");
		noDataAvlLbl = (TextView)view.findViewById(R.id.noDataAvlLbl);
		isLookingForLayout = (LinearLayout)view.findViewById(R.id.isLookingForLayout);
		isLookingForLbl = (TextView)view.findViewById(R.id.isLookingForLbl);
		partnerDesc = (TextView)view.findViewById(R.id.partnerDesc);
		// Section containers are bound before the null check because both paths use them. The draw
		// methods may hide them, and setNoProfilePartnerDataAvailableView hides all of them.
		moreAbtPartnerLayout	=	(LinearLayout)view.findViewById(R.id.moreAbtPartnerLayout);
		abtPhysicalApprLayyout = (LinearLayout)view.findViewById(R.id.abtPhysicalApprLayyout);
		abtUserReligionLayout = (LinearLayout)view.findViewById(R.id.abtUserReligionLayout);
		abtUserPhysicalAppearance = (TextView)view.findViewById(R.id.abtUserPhysicalAppearance);
		abtCareerLayout = (LinearLayout)view.findViewById(R.id.abtCareerLayout);
		abtUserReligion	= (TextView)view.findViewById(R.id.abtUserReligion);
		abtUserLifestyleLayout = (LinearLayout)view.findViewById(R.id.abtUserLifestyleLayout);
		abtUserFamilyLayout = (LinearLayout)view.findViewById(R.id.abtUserFamilyLayout);
		// Without partner details none of the draw methods can run, so the row fields bound below
		// stay unset on this path.
		if(profileDto == null || profileDto.getPartnerDetails() == null){
			setNoProfilePartnerDataAvailableView();
		} else {
			// Gender falls back to "" when it is null or empty. Only "Male" (any case) selects the
			// female pronoun and the bride label; every other value, including the fallback,
			// selects the male pronoun and the groom label.
			String gender = !isNullOrEmpty(profileDto.getUserProfile().getGender()) ? profileDto.getUserProfile().getGender():"";
			if ("Male".equalsIgnoreCase(gender)) {
				pronoun = getString(R.string.femalePronown);
				partnerLabel = getString(R.string.brideLbl);
			} else {
				pronoun = getString(R.string.malePronown);
				partnerLabel = getString(R.string.groomLbl);
			} 
			// Each group below binds its row views first and then calls its draw method, which
			// reads those fields. Calling a draw method before its bindings would dereference null
			// fields. drawAboutPartnerLayout can run first because its views were bound above the
			// null check.
			drawAboutPartnerLayout();
			maritalStatusLbl = (TextView)view.findViewById(R.id.maritalStatusLbl);
			maritalStatusTxt = (TextView)view.findViewById(R.id.maritalStatusTxt);
			havChildrenLbl = (TextView)view.findViewById(R.id.havChildrenLbl);
			havChildrenTxt = (TextView)view.findViewById(R.id.havChildrenTxt);
			ageLbl = (TextView)view.findViewById(R.id.ageLbl);
			ageTxt = (TextView)view.findViewById(R.id.ageTxt);
			drawMoreAboutUserLayout();

			htLbl = (TextView)view.findViewById(R.id.htLbl);
			htTxt = (TextView)view.findViewById(R.id.htTxt);
			weightLbl = (TextView)view.findViewById(R.id.weightLbl);
			weightTxt = (TextView)view.findViewById(R.id.weightTxt);
			complexionLbl = (TextView)view.findViewById(R.id.complexionLbl);
			complexionTxt = (TextView)view.findViewById(R.id.complexionTxt);
			bodyTypeLbl = (TextView)view.findViewById(R.id.bodyTypeLbl);
			bodyTypeTxt = (TextView)view.findViewById(R.id.bodyTypeTxt);
			spclCaseLbl = (TextView)view.findViewById(R.id.spclCaseLbl);
			spclCaseTxt = (TextView)view.findViewById(R.id.spclCaseTxt);
			drawAboutUserPhysicalAppearanceLayout();

			religionLbl = (TextView)view.findViewById(R.id.religionLbl);
			religionTxt = (TextView)view.findViewById(R.id.religionTxt);
			motherTongueLbl = (TextView)view.findViewById(R.id.motherTongueLbl);
			motherTongueTxt = (TextView)view.findViewById(R.id.motherTongueTxt);
			casteLbl = 	(TextView)view.findViewById(R.id.casteLbl);
			casteTxt =	(TextView)view.findViewById(R.id.casteTxt);
			manglikLbl = (TextView)view.findViewById(R.id.manglikLbl);
			manglikTxt = (TextView)view.findViewById(R.id.manglikTxt);
			drawAboutPartnerReligionLayout();

			abtUserEducationInfo = (TextView)view.findViewById(R.id.abtUserEducationInfo);
			educationLbl = (TextView)view.findViewById(R.id.educationLbl);
			educationTxt = (TextView)view.findViewById(R.id.educationTxt);
			employedSectorsLbl = (TextView)view.findViewById(R.id.employedSectorsLbl);
			employedSectorsTxt = (TextView)view.findViewById(R.id.employedSectorsTxt);
			annualIncomeLbl = (TextView)view.findViewById(R.id.annualIncomeLbl);
			annualIncomeTxt = (TextView)view.findViewById(R.id.annualIncomeTxt);
			drawAboutPartnerCareerLayout();

			abtUserLifestyleLbl = (TextView)view.findViewById(R.id.abtUserLifestyleLbl);
			smokingLbl = (TextView)view.findViewById(R.id.smokingLbl);
			smokingTxt = (TextView)view.findViewById(R.id.smokingTxt);
			drinkingLbl = (TextView)view.findViewById(R.id.drinkingLbl);			
			drinkingTxt = (TextView)view.findViewById(R.id.drinkingTxt);
			eatingHabitsLbl = (TextView)view.findViewById(R.id.eatingHabitsLbl);			 
			eatingHabitsTxt = (TextView)view.findViewById(R.id.eatingHabitsTxt);
			drawAboutPartnerLifeStyleLayout();

			abtUserFamilyLbl = (TextView)view.findViewById(R.id.abtUserFamilyLbl);
			familyValuesLbl = (TextView)view.findViewById(R.id.familyValuesLbl);
			familyValuesTxt = (TextView)view.findViewById(R.id.familyValuesTxt);
			familyTypeLbl = (TextView)view.findViewById(R.id.familyTypeLbl);
			familyTypeTxt = (TextView)view.findViewById(R.id.familyTypeTxt);
			familyStatusLbl = (TextView)view.findViewById(R.id.familyStatusLbl);
			familyStatusTxt = (TextView)view.findViewById(R.id.familyStatusTxt);
			drawAboutPartnerFamilyLayout();			
		}
		return view;
	}	

	/**
	 * Replaces the partner sections with a centred message. It sets the no-data text, gives the
	 * label a minimum height of 50 pixels, and hides all seven section containers. It touches only
	 * views bound before the null check in onCreateView, since the row fields are unset at that
	 * point.
	 */
	public void setNoProfilePartnerDataAvailableView(){
		noDataAvlLbl.setText(getString(R.string.noDataInfoLbl));
		noDataAvlLbl.setGravity(Gravity.CENTER);
		noDataAvlLbl.setMinHeight(50);
		isLookingForLayout.setVisibility(View.GONE);
		moreAbtPartnerLayout.setVisibility(View.GONE);
		abtPhysicalApprLayyout.setVisibility(View.GONE);
		abtCareerLayout.setVisibility(View.GONE);
		abtUserReligionLayout.setVisibility(View.GONE);
		abtUserLifestyleLayout.setVisibility(View.GONE);
		abtUserFamilyLayout.setVisibility(View.GONE);
	}
}
