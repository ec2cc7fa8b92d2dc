/*
 * Shows a user's profile details, taken from a ProfileDTO in the fragment arguments, as grouped
 * sections: about text, personal status, physical appearance, career, religion, birth details,
 * family, lifestyle, hobbies and playlist. onCreateView inflates the layout, binds each section's
 * views and then at once calls that section's draw method, so each draw method depends on the
 * fields bound just before it. A draw method reads values from the user profile, hides the label
 * and value of each missing entry, fills the rest, and then either writes a heading or hides its
 * whole section. When the DTO or its user profile is missing, every section is hidden and a
 * centered no-data message is shown instead.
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
import com.valvito.sm.util.SMUtility;

public class ProfileAboutFragment extends Fragment {

	/**
	 * Read from the profileDtoObject argument in onCreateView. Every draw method reaches it
	 * through getUserProfile() without a check, so they may run only after onCreateView has
	 * confirmed that both the DTO and its user profile are non-null.
	 */
	ProfileDTO profileDto;
	/**
	 * Becomes true in onCreateView only when the profileType argument equals profileTypeSelf,
	 * ignoring case; a null or any other value leaves it false.
	 */
	boolean isSelfProfile = false;

	/**
	 * View fields come in label and value pairs, one pair per profile entry. A draw method hides
	 * both views of a pair together when the entry is null or empty, so a label never stands
	 * alone. Most stay null until onCreateView binds them inside the profile check.
	 */
	private TextView abtUserNameLbl;
	private TextView aboutUserDesc;
	private TextView moreAbtUser;
	private TextView abtMyFamilyLbl;
	private TextView abtMyFamilyTxt;
	private TextView abtUserFamilyLbl;
	private TextView fatherOccpLbl;
	private TextView fatherOccpTxt;
	private TextView motherOccpLbl;
	private TextView motherOccpTxt;
	private TextView brthersLbl;
	private TextView brthersTxt;
	private TextView sistersLbl;
	private TextView sistersTxt;
	private TextView livingWidParentsLbl;
	private TextView livingWidParentsTxt;
	private TextView familyValuesLbl;
	private TextView familyValuesTxt;
	private TextView familyTypeLbl;
	private TextView familyTypeTxt;
	private TextView familyStatusLbl;
	private TextView familyStatusTxt;
	private TextView abtUserAstroInfoLbl;
	private TextView dobLbl;
	private TextView dobTxt;
	private TextView timeOfBirthLbl;
	private TextView timeOfBirthTxt;
	private TextView countryOfBirthLbl;
	private TextView countryOfBirthTxt;
	private TextView birthPlaceLbl;
	private TextView birthPlaceTxt;
	private TextView abtUserLifestyleLbl;
	private TextView smokingLbl;
	private TextView smokingTxt;
	private TextView drinkingLbl;
	private TextView drinkingTxt;
	private TextView eatingHabitsLbl;
	private TextView eatingHabitsTxt;
	private TextView abtUserPhysicalAppearance;
	private TextView abtUserReligion;
	private TextView abtUserCareerInfo;
	private TextView abtUserHobbiesLbl;
	private TextView favMovieLbl;
	private TextView favMovieTxt;
	private TextView favDestLbl;
	private TextView favDestTxt;
	/**
	 * Container of the playlist section; drawAboutUserPlaylistLayout hides it when none of the
	 * four music entries has a value.
	 */
	private LinearLayout myPlaylistLayout;
	private TextView myPlaylistLbl;
	private TextView favGenreLbl;
	private TextView favGenreTxt;
	private TextView favSingerLbl;
	private TextView favSingerTxt;
	private TextView favAlbumLbl;
	private TextView favAlbumTxt;
	private TextView favSongLbl;
	private TextView favSongTxt;

	/**
	 * Section containers. onCreateView binds them before the profile check, so both the draw
	 * methods and setNoProfileAboutDataAvailableView can hide them.
	 */
	private LinearLayout abtUserLayout;
	private LinearLayout abtPhysicalApprLayyout;
	private LinearLayout abtCareerLayout;
	private LinearLayout abtUserReligionLayout;
	private LinearLayout abtUserAstroInfoLayout;
	private LinearLayout abtUserFamilyLayout;
	private LinearLayout abtUserLifestyleLayout;
	private LinearLayout abtUserHobbiesLayout;
	private LinearLayout moreAbtUserLayout;

	private TextView maritalStatusLbl;
	private TextView maritalStatusTxt;
	private TextView havChildrenLbl;
	private TextView havChildrenTxt;
	private TextView anlIncomeLbl;
	private TextView anlIncomeTxt;
	private TextView weightLbl;
	private TextView weightTxt;
	private TextView complexionLbl;
	private TextView complexionTxt;
	private TextView bodyTypeLbl;
	private TextView bodyTypeTxt;
	private TextView htLbl;
	private TextView htTxt;
	private TextView spclCaseLbl;
	private TextView spclCaseTxt;
	private TextView highestQualLbl;
	private TextView highestQualTxt;
	private TextView fieldsOfStudyLbl;
	private TextView fieldsOfStudyTxt;
	private TextView employedInLbl;
	private TextView employedInTxt;
	private TextView cmpnyNameLbl;
	private TextView cmpnyNameTxt;
	private TextView occupationLbl;
	private TextView occupationTxt;
	private TextView lastLoginLbl;
	private TextView lastLoginTxt;
	private TextView createdForLbl;
	private TextView createdForTxt;
	private TextView religionLbl;
	private TextView religionTxt;
	private TextView motherTongueLbl;
	private TextView motherTongueTxt;
	private TextView casteLbl;
	private TextView casteTxt;
	private TextView subCasteLbl;
	private TextView subCasteTxt;
	private TextView manglikLbl;
	private TextView manglikTxt;
	private TextView favAuthorLbl;
	private TextView favAuthorTxt;
	/**
	 * Filled only by setNoProfileAboutDataAvailableView; on the normal path its text stays as the
	 * layout defines it.
	 */
	private TextView noDataAvlLbl;

	/**
	 * Fills the birth details section from date of birth, time of birth, birth country and birth
	 * city, and needs the astro views bound first. Only the date goes through
	 * SMUtility.changeDOBDateFormat; the other three are shown as stored. If, for example, only
	 * the birth city is set, the other three rows are hidden, the flag becomes true, and the
	 * heading is still shown above that single row.
	 */
	public void drawAboutAstroInfoLayout() {
		String dob = null;
		String timeOfBirth = null;
		String birthCountry = null;
		String birthCity = null;
		boolean isProfileDataAvl = false;
		dob = profileDto.getUserProfile().getDateOfBirth();
		timeOfBirth = profileDto.getUserProfile().getTimeOfBirth();
		birthCountry = profileDto.getUserProfile().getBirthCountry();
		birthCity = profileDto.getUserProfile().getBirthCity();

		// Missing entry: hide the label together with the value so that no empty row remains on
		// screen.
		if (isNullOrEmpty(dob)) {
			dobLbl.setVisibility(View.GONE);
			dobTxt.setVisibility(View.GONE);

		} else {
			dobTxt.setText(SMUtility.changeDOBDateFormat(dob));
			isProfileDataAvl = true;
		}

		if (isNullOrEmpty(timeOfBirth)) {
			timeOfBirthLbl.setVisibility(View.GONE);
			timeOfBirthTxt.setVisibility(View.GONE);

		} else {
			timeOfBirthTxt.setText(timeOfBirth);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(birthCountry)) {
			countryOfBirthLbl.setVisibility(View.GONE);
			countryOfBirthTxt.setVisibility(View.GONE);
		} else {
			countryOfBirthTxt.setText(birthCountry);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(birthCity)) {
			birthPlaceLbl.setVisibility(View.GONE);
			birthPlaceTxt.setVisibility(View.GONE);
		} else {
			birthPlaceTxt.setText(birthCity);
			isProfileDataAvl = true;
		}
		// The flag is true once any single entry was shown. The heading resource is used as a
		// format pattern, with the first name as its argument.
		if (isProfileDataAvl) {
			abtUserAstroInfoLbl.setText(String.format(getString(R.string.abtUserAstroInfoLbl), profileDto.getUserProfile().getFirstName()));
			return;
		} else
			abtUserAstroInfoLayout.setVisibility(View.GONE);
	}

	/**
	 * Same pattern for six career entries, each shown verbatim, annual income included. With only
	 * occupation present, for example, five rows are hidden and the heading is still set; with
	 * none present, the whole career container disappears.
	 */
	public void drawAboutCareerLayout() {
		String highestQual = null;
		String fieldOfStudy = null;
		String employedIn = null;
		String companyName = null;
		String occupation = null;
		String annualIncome = null;
		boolean isProfileDataAvl = false;
		highestQual = profileDto.getUserProfile().getHighestQualification();
		fieldOfStudy = profileDto.getUserProfile().getFieldOfStudy();
		employedIn = profileDto.getUserProfile().getEmployedIn();
		companyName = profileDto.getUserProfile().getCompanyName();
		occupation = profileDto.getUserProfile().getOccupation();
		annualIncome = profileDto.getUserProfile().getAnnualIncome();

		if (isNullOrEmpty(highestQual)) {
			highestQualLbl.setVisibility(View.GONE);
			highestQualTxt.setVisibility(View.GONE);

		} else {
			highestQualTxt.setText(highestQual);
			isProfileDataAvl = true;
		}

		if (isNullOrEmpty(fieldOfStudy)) {
			fieldsOfStudyLbl.setVisibility(View.GONE);
			fieldsOfStudyTxt.setVisibility(View.GONE);

		} else {
			fieldsOfStudyTxt.setText(fieldOfStudy);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(employedIn)) {
			employedInLbl.setVisibility(View.GONE);
			employedInTxt.setVisibility(View.GONE);
		} else {
			employedInTxt.setText(employedIn);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(companyName)) {
			cmpnyNameLbl.setVisibility(View.GONE);
			cmpnyNameTxt.setVisibility(View.GONE);
		} else {
			cmpnyNameTxt.setText(companyName);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(occupation)) {
			occupationLbl.setVisibility(View.GONE);
			occupationTxt.setVisibility(View.GONE);
		} else {
			occupationTxt.setText(occupation);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(annualIncome)) {
			anlIncomeLbl.setVisibility(View.GONE);
			anlIncomeTxt.setVisibility(View.GONE);
		} else {
			anlIncomeTxt.setText(annualIncome);
			isProfileDataAvl = true;
		}
		// The heading is written only when at least one of the six rows stayed visible.
		if (isProfileDataAvl) {
			abtUserCareerInfo.setText(String.format(getString(R.string.abtUserCareerInfo), profileDto.getUserProfile().getFirstName()));
			return;
		} else
			abtCareerLayout.setVisibility(View.GONE);
	}

	/**
	 * Same pattern for religion, mother tongue, caste, sub caste and manglik; all five are shown
	 * exactly as the profile stores them.
	 */
	public void drawAboutReligionLayout() {
		String religion = null;
		String motherTongue = null;
		String caste = null;
		String subCaste = null;
		String manglik = null;
		boolean isProfileDataAvl = false;
		religion = profileDto.getUserProfile().getReligion();
		motherTongue = profileDto.getUserProfile().getMotherTongue();
		caste = profileDto.getUserProfile().getCaste();
		subCaste = profileDto.getUserProfile().getSubCaste();
		manglik = profileDto.getUserProfile().getManglik();

		if (isNullOrEmpty(religion)) {
			religionLbl.setVisibility(View.GONE);
			religionTxt.setVisibility(View.GONE);
		} else {
			religionTxt.setText(religion);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(motherTongue)) {
			motherTongueLbl.setVisibility(View.GONE);
			motherTongueTxt.setVisibility(View.GONE);
		} else {
			motherTongueTxt.setText(motherTongue);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(caste)) {
			casteLbl.setVisibility(View.GONE);
			casteTxt.setVisibility(View.GONE);
		} else {
			casteTxt.setText(caste);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(subCaste)) {
			subCasteLbl.setVisibility(View.GONE);
			subCasteTxt.setVisibility(View.GONE);
		} else {
			subCasteTxt.setText(subCaste);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(manglik)) {
			manglikLbl.setVisibility(View.GONE);
			manglikTxt.setVisibility(View.GONE);
		} else {
			manglikTxt.setText(manglik);
			isProfileDataAvl = true;
		}
		if (isProfileDataAvl) {
			abtUserReligion.setText(String.format(getString(R.string.abtUserReligion), profileDto.getUserProfile().getFirstName()));
			return;
		} else
			abtUserReligionLayout.setVisibility(View.GONE);
	}

	/**
	 * Fills the family section from nine entries, including the free-text description of the
	 * family. A single non-empty entry of any of the nine is enough to keep the section and its
	 * name-formatted heading.
	 */
	public void drawAboutUserFamilyLayout() {
		String fatherOccupation = null;
		String motherOccupation = null;
		String sisters = null;
		String brothers = null;
		String liveWithParents = null;
		String familyValues = null;
		String familyType = null;
		String familyStatus = null;
		String aboutFamily = null;
		boolean isProfileDataAvl = false;
		fatherOccupation = profileDto.getUserProfile().getFatherOccupation();
		motherOccupation = profileDto.getUserProfile().getMotherOccupation();
		// The counts arrive as strings, so "0" is a value and shows its row; only null or "" hides
		// it.
		brothers = profileDto.getUserProfile().getNumOfBrothers();
		sisters = profileDto.getUserProfile().getNumOfSisters();
		liveWithParents = profileDto.getUserProfile().getLiveWithParents();
		familyValues = profileDto.getUserProfile().getFamilyValue();
		familyType = profileDto.getUserProfile().getFamilyType();
		familyStatus = profileDto.getUserProfile().getFamilyStatus();
		// The free-text family description is part of this section and counts towards its flag
		// like the other eight entries.
		aboutFamily = profileDto.getUserProfile().getAboutMyFamily();
		if (isNullOrEmpty(fatherOccupation)) {
			fatherOccpLbl.setVisibility(View.GONE);
			fatherOccpTxt.setVisibility(View.GONE);
		} else {
			fatherOccpTxt.setText(fatherOccupation);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(motherOccupation)) {
			motherOccpLbl.setVisibility(View.GONE);
			motherOccpTxt.setVisibility(View.GONE);
		} else {
			motherOccpTxt.setText(motherOccupation);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(brothers)) {
			brthersLbl.setVisibility(View.GONE);
			brthersTxt.setVisibility(View.GONE);
		} else {
			brthersTxt.setText(brothers);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(sisters)) {
			sistersLbl.setVisibility(View.GONE);
			sistersTxt.setVisibility(View.GONE);
		} else {
			sistersTxt.setText(sisters);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(liveWithParents)) {
			livingWidParentsLbl.setVisibility(View.GONE);
			livingWidParentsTxt.setVisibility(View.GONE);
		} else {
			livingWidParentsTxt.setText(liveWithParents);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(familyValues)) {
			familyValuesLbl.setVisibility(View.GONE);
			familyValuesTxt.setVisibility(View.GONE);
		} else {
			familyValuesTxt.setText(familyValues);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(familyType)) {
			familyTypeLbl.setVisibility(View.GONE);
			familyTypeTxt.setVisibility(View.GONE);
		} else {
			familyTypeTxt.setText(familyType);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(familyStatus)) {
			familyStatusLbl.setVisibility(View.GONE);
			familyStatusTxt.setVisibility(View.GONE);
		} else {
			familyStatusTxt.setText(familyStatus);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(aboutFamily)) {
			abtMyFamilyLbl.setVisibility(View.GONE);
			abtMyFamilyTxt.setVisibility(View.GONE);
		} else {
			abtMyFamilyTxt.setText(aboutFamily);
			isProfileDataAvl = true;
		}

		if (isProfileDataAvl) {
			abtUserFamilyLbl.setText(String.format(getString(R.string.abtUserFamilyLbl), profileDto.getUserProfile().getFirstName()));
			return;
		} else
			abtUserFamilyLayout.setVisibility(View.GONE);
	}

	/**
	 * Fills the hobbies section. Unlike the other sections, movies, destinations and authors come
	 * as collections, which are joined into one string each before the usual empty check.
	 */
	public void drawAboutUserHobbiesLayout() {
		String favoriteMovies = null;
		String favDestinations = null;
		String favAuthors = null;
		boolean isProfileDataAvl = false;
		// Each element is appended followed by ", ", starting from "" for the first one, so ["A",
		// "B"] gives "A, B, ". A null or empty collection leaves the variable null, which hides
		// its row. Each getter is called twice, once for the null check and once for the loop.
		if (profileDto.getUserProfile().getFavoriteMovies() != null)
			for (String favMovie : profileDto.getUserProfile().getFavoriteMovies())
				favoriteMovies = (favoriteMovies == null ? "" : favoriteMovies) + favMovie + ", ";
		if (profileDto.getUserProfile().getFavoriteDestinations() != null)
			for (String favDes : profileDto.getUserProfile().getFavoriteDestinations())
				favDestinations = (favDestinations == null ? "" : favDestinations) + favDes + ", ";
		if (profileDto.getUserProfile().getFavoriteAuthors() != null)
			for (String favAuthor : profileDto.getUserProfile().getFavoriteAuthors())
				favAuthors = (favAuthors == null ? "" : favAuthors) + favAuthor + ", ";
		// A non-empty collection always yields at least ", ", so this check hides the row only
		// when the collection was null or empty.
		if (isNullOrEmpty(favoriteMovies)) {
			favMovieLbl.setVisibility(View.GONE);
			favMovieTxt.setVisibility(View.GONE);
		} else {
			favMovieTxt.setText(favoriteMovies);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(favDestinations)) {
			favDestLbl.setVisibility(View.GONE);
			favDestTxt.setVisibility(View.GONE);
		} else {
			favDestTxt.setText(favDestinations);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(favAuthors)) {
			favAuthorLbl.setVisibility(View.GONE);
			favAuthorTxt.setVisibility(View.GONE);
		} else {
			favAuthorTxt.setText(favAuthors);
			isProfileDataAvl = true;
		}
		// The heading is formatted with the first name only when at least one of the three joined
		// lists produced text.
		if (isProfileDataAvl) {
			abtUserHobbiesLbl.setText(String.format(getString(R.string.abtUserHobbiesLbl), profileDto.getUserProfile().getFirstName()));
			return;
		} else
			abtUserHobbiesLayout.setVisibility(View.GONE);
	}

	/**
	 * Shows the free-text about section. It has a single entry, so no flag is needed: empty text
	 * hides the section; otherwise the heading is formatted with getName(), where the other
	 * headings use getFirstName(). Its views are bound before the profile check in onCreateView.
	 */
	public void drawAboutUserLayout() {
		String about = null;
		about = profileDto.getUserProfile().getAboutText();
		if (!isNullOrEmpty(about)) {
			abtUserNameLbl.setText(String.format(getString(R.string.abtUserNameLbl), profileDto.getUserProfile().getName()));
			aboutUserDesc.setText(about);
		} else
			abtUserLayout.setVisibility(View.GONE);
	}

	/**
	 * Same pattern for the smoking, drinking and eating entries of the lifestyle section, each
	 * shown verbatim.
	 */
	public void drawAboutUserLifestyleLayout() {
		String smoke = null;
		String drink = null;
		String eating = null;
		boolean isProfileDataAvl = false;
		smoke = profileDto.getUserProfile().getSmoking();
		drink = profileDto.getUserProfile().getDrinking();
		eating = profileDto.getUserProfile().getEating();

		if (isNullOrEmpty(smoke)) {
			smokingLbl.setVisibility(View.GONE);
			smokingTxt.setVisibility(View.GONE);

		} else {
			smokingTxt.setText(smoke);
			isProfileDataAvl = true;
		}

		if (isNullOrEmpty(drink)) {
			drinkingLbl.setVisibility(View.GONE);
			drinkingTxt.setVisibility(View.GONE);

		} else {
			drinkingTxt.setText(drink);
			isProfileDataAvl = true;
		}

		if (isNullOrEmpty(eating)) {
			eatingHabitsLbl.setVisibility(View.GONE);
			eatingHabitsTxt.setVisibility(View.GONE);

		} else {
			eatingHabitsTxt.setText(eating);
			isProfileDataAvl = true;
		}

		if (isProfileDataAvl) {
			abtUserLifestyleLbl.setText(String.format(getString(R.string.abtUserLifestyleLbl), profileDto.getUserProfile().getFirstName()));
			return;
		} else
			abtUserLifestyleLayout.setVisibility(View.GONE);
	}

	/**
	 * Fills the physical appearance section from height, weight, complexion, body type and special
	 * case. Only weight is changed before display: its units are appended. The other four entries
	 * are shown as stored.
	 */
	public void drawAboutUserPhysicalAppearanceLayout() {
		String height = null;
		String weight = null;
		String compxexion = null;
		String bodyType = null;
		String specialCase = null;
		boolean isProfileDataAvl = false;
		height = profileDto.getUserProfile().getHeight();
		weight = profileDto.getUserProfile().getWeight();
		compxexion = profileDto.getUserProfile().getComplexion();
		bodyType = profileDto.getUserProfile().getBodyType();
		specialCase = profileDto.getUserProfile().getSpecialCase();
		if (isNullOrEmpty(height)) {
			htLbl.setVisibility(View.GONE);
			htTxt.setVisibility(View.GONE);

		} else {
			htTxt.setText(height);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(weight)) {
			weightLbl.setVisibility(View.GONE);
			weightTxt.setVisibility(View.GONE);

		} else {
			// Value and units are joined by one space: weight "70" with units "kg" shows "70 kg".
			// The units are read only when the weight has a value.
			weightTxt.setText(weight + " " + profileDto.getUserProfile().getWeightUnits());
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(compxexion)) {
			complexionLbl.setVisibility(View.GONE);
			complexionTxt.setVisibility(View.GONE);
		} else {
			complexionTxt.setText(compxexion);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(bodyType)) {
			bodyTypeLbl.setVisibility(View.GONE);
			bodyTypeTxt.setVisibility(View.GONE);
		} else {
			bodyTypeTxt.setText(bodyType);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(specialCase)) {
			spclCaseLbl.setVisibility(View.GONE);
			spclCaseTxt.setVisibility(View.GONE);
		} else {
			spclCaseTxt.setText(specialCase);
			isProfileDataAvl = true;
		}
		if (isProfileDataAvl) {
			abtUserPhysicalAppearance.setText(String.format(getString(R.string.abtUserPhysicalAppearance), profileDto.getUserProfile().getFirstName()));
			return;
		} else
			abtPhysicalApprLayyout.setVisibility(View.GONE);
	}

	/**
	 * Fills the playlist section from four single strings. Unlike the hobbies section, these are
	 * not collections, so they are shown without joining.
	 */
	public void drawAboutUserPlaylistLayout() {
		String favGenr = null;
		String favSinger = null;
		String favAlbum = null;
		String favSong = null;
		boolean isProfileDataAvl = false;
		favGenr = profileDto.getUserProfile().getFavoriteGenres();
		favSinger = profileDto.getUserProfile().getFavoriteSingers();
		favAlbum = profileDto.getUserProfile().getFavoriteAlbums();
		favSong = profileDto.getUserProfile().getFavoriteSongs();
		if (isNullOrEmpty(favGenr)) {
			favGenreLbl.setVisibility(View.GONE);
			favGenreTxt.setVisibility(View.GONE);
		} else {
			favGenreTxt.setText(favGenr);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(favSinger)) {
			favSingerLbl.setVisibility(View.GONE);
			favSingerTxt.setVisibility(View.GONE);
		} else {
			favSingerTxt.setText(favSinger);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(favAlbum)) {
			favAlbumLbl.setVisibility(View.GONE);
			favAlbumTxt.setVisibility(View.GONE);
		} else {
			favAlbumTxt.setText(favAlbum);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(favSong)) {
			favSongLbl.setVisibility(View.GONE);
			favSongTxt.setVisibility(View.GONE);
		} else {
			favSongTxt.setText(favSong);
			isProfileDataAvl = true;
		}
		if (isProfileDataAvl) {
			// The playlist heading takes the resource text as it is, with no name inserted.
			myPlaylistLbl.setText(getString(R.string.myPlaylistLbl));
			return;
		} else
			myPlaylistLayout.setVisibility(View.GONE);
	}

	/**
	 * Fills the personal status section with marital status, whether the user has children, who
	 * the profile was created for, and the last login date.
	 */
	public void drawMoreAboutUserLayout() {
		String maritalStatus = null;
		String haveChildren = null;
		String createdFor = null;
		String lastLogin = null;
		boolean isProfileDataAvl = false;
		maritalStatus = profileDto.getUserProfile().getMaritalStatus();
		// The boolean maps to "Yes" or "No", so this value is never empty. The children row is
		// therefore always shown, the flag always ends up true, and this section is never hidden.
		haveChildren = profileDto.getUserProfile().isHasChildren() ? "Yes" : "No";
		// The created for row shows the value returned by getCreatedBy.
		createdFor = profileDto.getUserProfile().getCreatedBy();
		lastLogin = profileDto.getUserProfile().getLastLogin();

		if (isNullOrEmpty(maritalStatus)) {
			maritalStatusLbl.setVisibility(View.GONE);
			maritalStatusTxt.setVisibility(View.GONE);

		} else {
			maritalStatusTxt.setText(maritalStatus);
			isProfileDataAvl = true;
		}

		if (isNullOrEmpty(haveChildren)) {
			havChildrenLbl.setVisibility(View.GONE);
			havChildrenTxt.setVisibility(View.GONE);

		} else {
			havChildrenTxt.setText(haveChildren);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(createdFor)) {
			createdForLbl.setVisibility(View.GONE);
			createdForTxt.setVisibility(View.GONE);
		} else {
			createdForTxt.setText(createdFor);
			isProfileDataAvl = true;
		}
		if (isNullOrEmpty(lastLogin)) {
			lastLoginLbl.setVisibility(View.GONE);
			lastLoginTxt.setVisibility(View.GONE);
		} else {
			// Last login goes through the same formatter that the birth details section uses for
			// date of birth.
			String date = SMUtility.changeDOBDateFormat(lastLogin);
			lastLoginTxt.setText(date);
			isProfileDataAvl = true;
		}

		if (isProfileDataAvl) {
			moreAbtUser.setText(String.format(getString(R.string.moreAbtUser), profileDto.getUserProfile().getFirstName()));
			return;
		} else
			moreAbtUserLayout.setVisibility(View.GONE);

	}

	/**
	 * Treats only null and the zero-length string as empty. equalsIgnoreCase against "" matches
	 * nothing else, so whitespace such as " " counts as a value and its row is shown. Every draw
	 * method relies on this to decide between hiding a row and filling it.
	 */
	public boolean isNullOrEmpty(String value) {
		if (value == null)
			return true;
		else if ("".equalsIgnoreCase(value))
			return true;
		else
			return false;
	}

	/**
	 * Reads the arguments and fills or hides each section once for this view. getArguments() must
	 * be non-null, so the fragment has to be created with an arguments bundle. Each group of views
	 * is bound right before its draw method runs; a draw call moved above its bindings would find
	 * its fields null.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.profile_about, container, false);
		String profileType = getArguments().getString("profileType");
		// Case-insensitive match; any other value, or a missing key, keeps the default false.
		if (profileType != null && "profileTypeSelf".equalsIgnoreCase(profileType)) {
			isSelfProfile = true;
		}
		// A missing key yields null, which sends control to the no-data view below.
		profileDto = (ProfileDTO) getArguments().getSerializable("profileDtoObject");

		// Bound before the check because setNoProfileAboutDataAvailableView hides these on the
		// no-data path, where none of the per-section views are bound.
		noDataAvlLbl = (TextView) view.findViewById(R.id.noDataAvlLbl);
		abtUserLayout = (LinearLayout) view.findViewById(R.id.abtUserLayout);
		abtUserNameLbl = (TextView) view.findViewById(R.id.abtUserNameLbl);
		aboutUserDesc = (TextView) view.findViewById(R.id.aboutUserDesc);
		moreAbtUserLayout = (LinearLayout) view.findViewById(R.id.moreAbtUserLayout);
		abtPhysicalApprLayyout = (LinearLayout) view.findViewById(R.id.abtPhysicalApprLayyout);
		abtCareerLayout = (LinearLayout) view.findViewById(R.id.abtCareerLayout);
		abtUserReligionLayout = (LinearLayout) view.findViewById(R.id.abtUserReligionLayout);
		abtUserAstroInfoLayout = (LinearLayout) view.findViewById(R.id.abtUserAstroInfoLayout);
		abtUserFamilyLayout = (LinearLayout) view.findViewById(R.id.abtUserFamilyLayout);
		abtUserLifestyleLayout = (LinearLayout) view.findViewById(R.id.abtUserLifestyleLayout);
		abtUserHobbiesLayout = (LinearLayout) view.findViewById(R.id.abtUserHobbiesLayout);
		myPlaylistLayout = (LinearLayout) view.findViewById(R.id.myPlaylistLayout);

		// Both objects are required, since each draw method calls getUserProfile() and uses the
		// result without checking it.
		if (profileDto != null && profileDto.getUserProfile() != null) {

			// Uses only the views bound above the check: the about container, its heading and its
			// description.
			drawAboutUserLayout();

			moreAbtUser = (TextView) view.findViewById(R.id.moreAbtUser);
			maritalStatusLbl = (TextView) view.findViewById(R.id.maritalStatusLbl);
			maritalStatusTxt = (TextView) view.findViewById(R.id.maritalStatusTxt);
			havChildrenLbl = (TextView) view.findViewById(R.id.havChildrenLbl);
			havChildrenTxt = (TextView) view.findViewById(R.id.havChildrenTxt);
			createdForLbl = (TextView) view.findViewById(R.id.createdForLbl);
			createdForTxt = (TextView) view.findViewById(R.id.createdForTxt);
			lastLoginLbl = (TextView) view.findViewById(R.id.lastLoginLbl);
			lastLoginTxt = (TextView) view.findViewById(R.id.lastLoginTxt);

			// Runs right after its nine views are bound; the same bind-then-draw order repeats for
			// every section below.
			drawMoreAboutUserLayout();

			/* physical appearance view populating */
			abtUserPhysicalAppearance = (TextView) view.findViewById(R.id.abtUserPhysicalAppearance);
			htLbl = (TextView) view.findViewById(R.id.htLbl);
			htTxt = (TextView) view.findViewById(R.id.htTxt);
			weightLbl = (TextView) view.findViewById(R.id.weightLbl);
			weightTxt = (TextView) view.findViewById(R.id.weightTxt);
			complexionLbl = (TextView) view.findViewById(R.id.complexionLbl);
			complexionTxt = (TextView) view.findViewById(R.id.complexionTxt);
			bodyTypeLbl = (TextView) view.findViewById(R.id.bodyTypeLbl);
			bodyTypeTxt = (TextView) view.findViewById(R.id.bodyTypeTxt);
			spclCaseLbl = (TextView) view.findViewById(R.id.spclCaseLbl);
			spclCaseTxt = (TextView) view.findViewById(R.id.spclCaseTxt);

			drawAboutUserPhysicalAppearanceLayout();

			/* career information view populating */

			abtUserCareerInfo = (TextView) view.findViewById(R.id.abtUserCareerInfo);
			highestQualLbl = (TextView) view.findViewById(R.id.highestQualLbl);
			highestQualTxt = (TextView) view.findViewById(R.id.highestQualTxt);
			fieldsOfStudyLbl = (TextView) view.findViewById(R.id.fieldsOfStudyLbl);
			fieldsOfStudyTxt = (TextView) view.findViewById(R.id.fieldsOfStudyTxt);
			employedInLbl = (TextView) view.findViewById(R.id.employedInLbl);
			employedInTxt = (TextView) view.findViewById(R.id.employedInTxt);
			cmpnyNameLbl = (TextView) view.findViewById(R.id.cmpnyNameLbl);
			cmpnyNameTxt = (TextView) view.findViewById(R.id.cmpnyNameTxt);
			occupationLbl = (TextView) view.findViewById(R.id.occupationLbl);
			occupationTxt = (TextView) view.findViewById(R.id.occupationTxt);
			anlIncomeLbl = (TextView) view.findViewById(R.id.anlIncomeLbl);
			anlIncomeTxt = (TextView) view.findViewById(R.id.anlIncomeTxt);

			drawAboutCareerLayout();

			/* Religious background info */
			abtUserReligion = (TextView) view.findViewById(R.id.abtUserReligion);
			religionLbl = (TextView) view.findViewById(R.id.religionLbl);
			religionTxt = (TextView) view.findViewById(R.id.religionTxt);
			motherTongueLbl = (TextView) view.findViewById(R.id.motherTongueLbl);
			motherTongueTxt = (TextView) view.findViewById(R.id.motherTongueTxt);
			casteLbl = (TextView) view.findViewById(R.id.casteLbl);
			casteTxt = (TextView) view.findViewById(R.id.casteTxt);
			subCasteLbl = (TextView) view.findViewById(R.id.subCasteLbl);
			subCasteTxt = (TextView) view.findViewById(R.id.subCasteTxt);
			manglikLbl = (TextView) view.findViewById(R.id.manglikLbl);
			manglikTxt = (TextView) view.findViewById(R.id.manglikTxt);

			drawAboutReligionLayout();

			/* Astrological info */
			abtUserAstroInfoLbl = (TextView) view.findViewById(R.id.abtUserAstroInfoLbl);
			dobLbl = (TextView) view.findViewById(R.id.dobLbl);
			dobTxt = (TextView) view.findViewById(R.id.dobTxt);
			timeOfBirthLbl = (TextView) view.findViewById(R.id.timeOfBirthLbl);
			timeOfBirthTxt = (TextView) view.findViewById(R.id.timeOfBirthTxt);
			countryOfBirthLbl = (TextView) view.findViewById(R.id.countryOfBirthLbl);
			countryOfBirthTxt = (TextView) view.findViewById(R.id.countryOfBirthTxt);
			birthPlaceLbl = (TextView) view.findViewById(R.id.birthPlaceLbl);
			birthPlaceTxt = (TextView) view.findViewById(R.id.birthPlaceTxt);

			drawAboutAstroInfoLayout();

			/* Family details */

			abtUserFamilyLbl = (TextView) view.findViewById(R.id.abtUserFamilyLbl);
			fatherOccpLbl = (TextView) view.findViewById(R.id.fatherOccpLbl);
			fatherOccpTxt = (TextView) view.findViewById(R.id.fatherOccpTxt);
			motherOccpLbl = (TextView) view.findViewById(R.id.motherOccpLbl);
			motherOccpTxt = (TextView) view.findViewById(R.id.motherOccpTxt);
			brthersLbl = (TextView) view.findViewById(R.id.brthersLbl);
			brthersTxt = (TextView) view.findViewById(R.id.brthersTxt);
			sistersLbl = (TextView) view.findViewById(R.id.sistersLbl);
			sistersTxt = (TextView) view.findViewById(R.id.sistersTxt);
			livingWidParentsLbl = (TextView) view.findViewById(R.id.livingWidParentsLbl);
			livingWidParentsTxt = (TextView) view.findViewById(R.id.livingWidParentsTxt);
			familyValuesLbl = (TextView) view.findViewById(R.id.familyValuesLbl);
			familyValuesTxt = (TextView) view.findViewById(R.id.familyValuesTxt);
			familyTypeLbl = (TextView) view.findViewById(R.id.familyTypeLbl);
			familyTypeTxt = (TextView) view.findViewById(R.id.familyTypeTxt);
			familyStatusLbl = (TextView) view.findViewById(R.id.familyStatusLbl);
			familyStatusTxt = (TextView) view.findViewById(R.id.familyStatusTxt);
			abtMyFamilyLbl = (TextView) view.findViewById(R.id.abtMyFamilyLbl);
			abtMyFamilyTxt = (TextView) view.findViewById(R.id.abtMyFamilyTxt);

			drawAboutUserFamilyLayout();

			/* lifestyle view populating */
			abtUserLifestyleLbl = (TextView) view.findViewById(R.id.abtUserLifestyleLbl);
			smokingLbl = (TextView) view.findViewById(R.id.smokingLbl);
			smokingTxt = (TextView) view.findViewById(R.id.smokingTxt);
			drinkingLbl = (TextView) view.findViewById(R.id.drinkingLbl);
			drinkingTxt = (TextView) view.findViewById(R.id.drinkingTxt);
			eatingHabitsLbl = (TextView) view.findViewById(R.id.eatingHabitsLbl);
			eatingHabitsTxt = (TextView) view.findViewById(R.id.eatingHabitsTxt);

			drawAboutUserLifestyleLayout();

			/* Hobbies view populating */
			abtUserHobbiesLbl = (TextView) view.findViewById(R.id.abtUserHobbiesLbl);
			favMovieLbl = (TextView) view.findViewById(R.id.favMovieLbl);
			favMovieTxt = (TextView) view.findViewById(R.id.favMovieTxt);
			favDestLbl = (TextView) view.findViewById(R.id.favDestLbl);
			favDestTxt = (TextView) view.findViewById(R.id.favDestTxt);
			favAuthorLbl = (TextView) view.findViewById(R.id.favAuthorLbl);
			favAuthorTxt = (TextView) view.findViewById(R.id.favAuthorTxt);

			drawAboutUserHobbiesLayout();

			/* MyPlaylist View populating */

			myPlaylistLbl = (TextView) view.findViewById(R.id.myPlaylistLbl);
			favGenreLbl = (TextView) view.findViewById(R.id.favGenreLbl);
			favGenreTxt = (TextView) view.findViewById(R.id.favGenreTxt);
			favSingerLbl = (TextView) view.findViewById(R.id.favSingerLbl);
			favSingerTxt = (TextView) view.findViewById(R.id.favSingerTxt);
			favAlbumLbl = (TextView) view.findViewById(R.id.favAlbumLbl);
			favAlbumTxt = (TextView) view.findViewById(R.id.favAlbumTxt);
			favSongLbl = (TextView) view.findViewById(R.id.favSongLbl);
			favSongTxt = (TextView) view.findViewById(R.id.favSongTxt);

			// Last section; after this call each section is either filled or hidden.
			drawAboutUserPlaylistLayout();

		} else
			setNoProfileAboutDataAvailableView();

		return view;
	}

	/**
	 * Only defers to the superclass; all filling happens in onCreateView, which reads the
	 * arguments again whenever the view is recreated.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * No-data path: shows the noDataInfoLbl text centered and hides all ten section containers. It
	 * touches only views bound before the profile check, so it can run when no per-section views
	 * exist.
	 */
	public void setNoProfileAboutDataAvailableView() {
		noDataAvlLbl.setText(getString(R.string.noDataInfoLbl));
		noDataAvlLbl.setGravity(Gravity.CENTER);
		// setMinHeight takes pixels, so 50 is not scaled for screen density.
		noDataAvlLbl.setMinHeight(50);
		abtUserLayout.setVisibility(View.GONE);
		moreAbtUserLayout.setVisibility(View.GONE);
		abtPhysicalApprLayyout.setVisibility(View.GONE);
		abtCareerLayout.setVisibility(View.GONE);
		abtUserReligionLayout.setVisibility(View.GONE);
		abtUserAstroInfoLayout.setVisibility(View.GONE);
		abtUserFamilyLayout.setVisibility(View.GONE);
		abtUserLifestyleLayout.setVisibility(View.GONE);
		abtUserHobbiesLayout.setVisibility(View.GONE);
		myPlaylistLayout.setVisibility(View.GONE);

	}

}
