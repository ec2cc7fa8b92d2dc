/*
 * Turns a JSON profile response string into one ProfileDTO held by the handler, which callers read
 * back with retrieveProfileResponse after calling parseProfileResponse. A status of "1" records
 * only the message; any other status copies top-level flags and login phone fields, then parses
 * three sections in order: the user's own profile, partner preferences and contact details. Each
 * section runs in its own try block, so a failure in one is printed and skipped while the rest
 * still run. The contact section reads the userProfile object that the first section stores in a
 * field, so the order of the sections matters. Absent keys mostly become null, false or "", and
 * list-valued keys are copied only when their array has at least one element.
 */
package com.valvito.sm.handlers;

import com.valvito.sm.model.LoginUserDTO;
import com.valvito.sm.model.PartnerDetailsDTO;
import com.valvito.sm.model.ProfileDTO;
import com.valvito.sm.model.UserContactDTO;
import com.valvito.sm.model.UserProfileDTO;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not reentrant: one parse writes into the shared profileDTO and userProfileJsonObject, so
 * concurrent calls on one instance would mix their results.
 */
public class ProfileHandler {

	/**
	 * Set by the user-profile section and read again by the contact section, which is why it is a
	 * field rather than a local. It is null when the response has no "userProfile" object.
	 */
	private JSONObject userProfileJsonObject;
	/**
	 * Created once with the handler and reused by every parse. A later parse overwrites only the
	 * fields it sets, so values skipped by that parse, such as empty lists, an absent
	 * "employedSectors" or the whole profile after a "1" status, keep what an earlier parse left.
	 */
	private ProfileDTO profileDTO = new ProfileDTO();

	/**
	 * Only errors outside the three section blocks reach the caller: invalid JSON, a missing
	 * "status", a missing "message" on the "1" path, or a bad top-level flag. Setters already
	 * called before such an error, such as setStatus, stay applied.
	 */
	public void parseProfileResponse(String response) throws JSONException {

		try {
			JSONObject jsonResponse = new JSONObject(response);

			// getString throws when "status" is absent, which ends the parse through the outer
			// catch before anything else is stored.
			String status = jsonResponse.getString("status");
			profileDTO.setStatus(status);

			// The comparison is against the literal "1", so letter case plays no part. On this
			// path the method returns before any profile, partner or contact data is touched,
			// leaving those parts as they were.
			if ("1".equalsIgnoreCase(status)) {
				profileDTO.setMessage(jsonResponse.getString("message"));
				return;
			}

			// org.json's getBoolean accepts a JSON boolean or the strings "true" and "false" in
			// any case. Any other value throws, and because this is outside the section blocks,
			// that error escapes to the caller.
			profileDTO
					.setNeedMobileVerification(jsonResponse
							.has("needMobileVerification") ? jsonResponse
							.getBoolean("needMobileVerification") : false);

			profileDTO
					.setCurrEoiSentStatus(jsonResponse
							.has("currEoiSentStatus") ? jsonResponse
							.getString("currEoiSentStatus") : null);
			profileDTO
					.setEoiReqAvailable(jsonResponse.has("eoiReqAvailable") ? jsonResponse
							.getBoolean("eoiReqAvailable") : false);

			// A fresh LoginUserDTO is built on every non-"1" parse. Each of its phone fields
			// defaults to "" rather than null when the key is missing.
			LoginUserDTO loginUserDTO = new LoginUserDTO();
			loginUserDTO.setCountryCode(jsonResponse.has("countryCode") ? jsonResponse
					.getString("countryCode") : "");
			loginUserDTO.setPhoneCode(jsonResponse.has("phoneCode") ? jsonResponse
					.getString("phoneCode") : "");
			loginUserDTO.setUserMobile(jsonResponse.has("userMobile") ? jsonResponse
					.getString("userMobile") : "");

			profileDTO.setLoginUserDTO(loginUserDTO);

			// Cleared before the profile section so the contact section cannot read an object left
			// over from an earlier parse when this response has no "userProfile".
			userProfileJsonObject = null;
			try {

				// Throws when "userProfile" is absent. The catch below then skips the whole
				// profile section, and the field stays null.
				userProfileJsonObject = jsonResponse.getJSONObject("userProfile");

				// The DTO is attached to profileDTO only at the end of this block, so an exception
				// at any step leaves the previous user profile in place, not a half-filled one.
				UserProfileDTO userProfileDTO = new UserProfileDTO();
				userProfileDTO
						.setProfileId(userProfileJsonObject.has("ProfileId") ? userProfileJsonObject
								.getString("ProfileId") : null);
				userProfileDTO
						.setAboutMyFamily(userProfileJsonObject.has("aboutMyFamily") ? userProfileJsonObject
								.getString("aboutMyFamily") : null);
				userProfileDTO
						.setAboutText(userProfileJsonObject.has("AboutText") ? userProfileJsonObject
								.getString("AboutText") : null);

				userProfileDTO.setAge(userProfileJsonObject.has("Age") ? userProfileJsonObject
						.getString("Age") : null);
				userProfileDTO
						.setAnnualIncome(userProfileJsonObject.has("annualIncome") ? userProfileJsonObject
								.getString("annualIncome") : null);
				userProfileDTO
						.setBirthCity(userProfileJsonObject.has("BirthCity") ? userProfileJsonObject
								.getString("BirthCity") : null);
				userProfileDTO
						.setBirthCountry(userProfileJsonObject.has("BirthCountry") ? userProfileJsonObject
								.getString("BirthCountry") : null);
				userProfileDTO
						.setBodyType(userProfileJsonObject.has("bodyType") ? userProfileJsonObject
								.getString("bodyType") : null);
				userProfileDTO
						.setCaste(userProfileJsonObject.has("Caste") ? userProfileJsonObject
								.getString("Caste") : null);
				userProfileDTO
						.setCity(userProfileJsonObject.has("City") ? userProfileJsonObject
								.getString("City") : null);
				userProfileDTO
						.setCompanyName(userProfileJsonObject.has("companyName") ? userProfileJsonObject
								.getString("companyName") : null);
				userProfileDTO
						.setComplexion(userProfileJsonObject.has("complexion") ? userProfileJsonObject
								.getString("complexion") : null);
				userProfileDTO
						.setCountry(userProfileJsonObject.has("Country") ? userProfileJsonObject
								.getString("Country") : null);

				userProfileDTO.setPaidPlanName(userProfileJsonObject
						.has("PaidPlanName") ? userProfileJsonObject
						.getString("PaidPlanName") : null);

				// Prefer "CreatedFor", fall back to "CreatedBy"
				userProfileDTO
						.setCreatedBy(userProfileJsonObject.has("CreatedFor") ? userProfileJsonObject
								.getString("CreatedFor")
								: (userProfileJsonObject.has("CreatedBy") ? userProfileJsonObject
										.getString("CreatedBy") : null));

				// The JSON key "BirthDate" fills the date-of-birth field.
				userProfileDTO
						.setDateOfBirth(userProfileJsonObject.has("BirthDate") ? userProfileJsonObject
								.getString("BirthDate") : null);
				userProfileDTO
						.setDrinking(userProfileJsonObject.has("drinking") ? userProfileJsonObject
								.getString("drinking") : null);
				userProfileDTO
						.setEating(userProfileJsonObject.has("eating") ? userProfileJsonObject
								.getString("eating") : null);
				userProfileDTO
						.setEmployedIn(userProfileJsonObject.has("employedIn") ? userProfileJsonObject
								.getString("employedIn") : null);
				userProfileDTO
						.setFamilyStatus(userProfileJsonObject.has("familyStatus") ? userProfileJsonObject
								.getString("familyStatus") : null);
				userProfileDTO
						.setFamilyType(userProfileJsonObject.has("familyType") ? userProfileJsonObject
								.getString("familyType") : null);
				userProfileDTO
						.setFamilyValue(userProfileJsonObject.has("familyValue") ? userProfileJsonObject
								.getString("familyValue") : null);
				userProfileDTO
						.setFatherOccupation(userProfileJsonObject.has("fatherOccupation") ? userProfileJsonObject
								.getString("fatherOccupation") : null);
				userProfileDTO
						.setFavoriteAlbums(userProfileJsonObject.has("favoriteAlbums") ? userProfileJsonObject
								.getString("favoriteAlbums") : null);

				// The list is built only when the array has elements. For an empty or absent array
				// the setter is not called, so the DTO keeps its own default. optString turns a
				// JSON null or an out-of-range slot into "" and turns other values into their text
				// form, so the list always has exactly one string per array slot.
				if(userProfileJsonObject.has("favoriteAuthors")){
					JSONArray jsonArray = userProfileJsonObject.getJSONArray("favoriteAuthors");

					if(jsonArray.length() > 0) {
						List<String> favoriteAuthors = new ArrayList<>();
						for (int index = 0; index < jsonArray.length(); index++) {
							favoriteAuthors.add(jsonArray.optString(index));
						}
						userProfileDTO.setFavoriteAuthors(favoriteAuthors);
					}

				}

				if(userProfileJsonObject.has("favoriteDestinations")){
					JSONArray jsonArray = userProfileJsonObject.getJSONArray("favoriteDestinations");

					if(jsonArray.length() > 0) {
						List<String> favoriteDestinations = new ArrayList<>();
						for (int index = 0; index < jsonArray.length(); index++) {
							favoriteDestinations.add(jsonArray.optString(index));
						}
						userProfileDTO.setFavoriteDestinations(favoriteDestinations);
					}

				}


				// Unlike authors, destinations and movies, genres, singers and songs are read as
				// single strings, not arrays.
				userProfileDTO
						.setFavoriteGenres(userProfileJsonObject.has("favoriteGenres") ? userProfileJsonObject
								.getString("favoriteGenres") : null);

				if(userProfileJsonObject.has("favoriteMovies")){
					JSONArray jsonArray = userProfileJsonObject.getJSONArray("favoriteMovies");

					if(jsonArray.length() > 0) {
						List<String> favoriteMovies = new ArrayList<>();
						for (int index = 0; index < jsonArray.length(); index++) {
							favoriteMovies.add(jsonArray.optString(index));
						}
						userProfileDTO.setFavoriteMovies(favoriteMovies);
					}

				}


				userProfileDTO
						.setFavoriteSingers(userProfileJsonObject.has("favoriteSingers") ? userProfileJsonObject
								.getString("favoriteSingers") : null);
				userProfileDTO
						.setFavoriteSongs(userProfileJsonObject.has("favoriteSongs") ? userProfileJsonObject
								.getString("favoriteSongs") : null);
				userProfileDTO
						.setFieldOfStudy(userProfileJsonObject.has("fieldOfStudy") ? userProfileJsonObject
								.getString("fieldOfStudy") : null);
				userProfileDTO
						.setFirstName(userProfileJsonObject.has("FirstName") ? userProfileJsonObject
								.getString("FirstName") : null);
				// Gender and weight unit default to "" rather than null, unlike most string fields
				// here.
				userProfileDTO
						.setGender(userProfileJsonObject.has("Gender") ? userProfileJsonObject
								.getString("Gender") : "");
				// hasChildren is read with getBoolean, so a value other than a boolean or
				// "true"/"false" aborts the rest of this section.
				userProfileDTO
						.setHasChildren(userProfileJsonObject.has("hasChildren") ? userProfileJsonObject
								.getBoolean("hasChildren") : false);
				userProfileDTO
						.setHeight(userProfileJsonObject.has("Height") ? userProfileJsonObject
								.getString("Height") : null);
				userProfileDTO
						.setHighestQualification(userProfileJsonObject.has("highestQualification") ? userProfileJsonObject
								.getString("highestQualification") : null);
				userProfileDTO
						.setLastLogin(userProfileJsonObject.has("LastLogin") ? userProfileJsonObject
								.getString("LastLogin") : null);
				userProfileDTO
						.setLiveWithParents(userProfileJsonObject.has("liveWithParents") ? userProfileJsonObject
								.getString("liveWithParents") : null);
				userProfileDTO
						.setManglik(userProfileJsonObject.has("manglik") ? userProfileJsonObject
								.getString("manglik") : null);
				userProfileDTO
						.setMaritalStatus(userProfileJsonObject.has("maritalStatus") ? userProfileJsonObject
								.getString("maritalStatus") : null);
				userProfileDTO
						.setMotherOccupation(userProfileJsonObject.has("motherOccupation") ? userProfileJsonObject
								.getString("motherOccupation") : null);
				userProfileDTO
						.setMotherTongue(userProfileJsonObject.has("motherTongue") ? userProfileJsonObject
								.getString("motherTongue") : null);
				userProfileDTO
						.setName(userProfileJsonObject.has("Name") ? userProfileJsonObject
								.getString("Name") : null);
				userProfileDTO
						.setNumOfBrothers(userProfileJsonObject.has("numOfBrothers") ? userProfileJsonObject
								.getString("numOfBrothers") : null);
				userProfileDTO
						.setNumOfSisters(userProfileJsonObject.has("numOfSisters") ? userProfileJsonObject
								.getString("numOfSisters") : null);
				userProfileDTO
						.setOccupation(userProfileJsonObject.has("occupation") ? userProfileJsonObject
								.getString("occupation") : null);

				userProfileDTO
						.setReligion(userProfileJsonObject.has("Religion") ? userProfileJsonObject
								.getString("Religion") : null);
				userProfileDTO
						.setSmoking(userProfileJsonObject.has("smoking") ? userProfileJsonObject
								.getString("smoking") : null);
				userProfileDTO
						.setSpecialCase(userProfileJsonObject.has("specialCase") ? userProfileJsonObject
								.getString("specialCase") : null);
				userProfileDTO
						.setState(userProfileJsonObject.has("State") ? userProfileJsonObject
								.getString("State") : null);
				userProfileDTO
						.setSubCaste(userProfileJsonObject.has("SubCaste") ? userProfileJsonObject
								.getString("SubCaste") : null);
				userProfileDTO
						.setTimeOfBirth(userProfileJsonObject.has("TimeOfBirth") ? userProfileJsonObject
								.getString("TimeOfBirth") : null);
				userProfileDTO
						.setWeight(userProfileJsonObject.has("weight") ? userProfileJsonObject
								.getString("weight") : null);
				// The JSON key is the singular "weightUnit".
				userProfileDTO.setWeightUnits(userProfileJsonObject
						.has("weightUnit") ? userProfileJsonObject
						.getString("weightUnit") : "");

				// "Photos" holds a JSON array encoded as a string; only the photo ids are kept
				if (userProfileJsonObject.has("Photos")) {
					// The value must itself be JSON text. For example, the string
					// [{"id":"p1"},{"id":"p2"}] gives the list ["p1","p2"]. An element that is not
					// an object, or that has no "id", throws and drops the whole user profile for
					// this parse.
					String photoList = userProfileJsonObject
							.getString("Photos");
					JSONArray photoJsonArray = new JSONArray(photoList);
					ArrayList<String> imageIds = new ArrayList<>();
					for (int index = 0; index < photoJsonArray.length(); index++) {
						String photoId = photoJsonArray.getJSONObject(index)
								.getString("id");
						imageIds.add(photoId);
					}

					userProfileDTO.setPhotoList(imageIds);
				}

				// Reached only if every earlier step in this block succeeded.
				profileDTO.setUserProfile(userProfileDTO);

			} catch (Exception e) {
				// ignore the error if no userProfile available in response
				e.printStackTrace();
			}


			// Parse partner details
			try {
				// A missing "partnerDetails" throws here and skips the whole partner section. The
				// previous partner details on profileDTO then stay in place.
				JSONObject jsonObject = jsonResponse
						.getJSONObject("partnerDetails");

				PartnerDetailsDTO partnerDetailsDTO = new PartnerDetailsDTO();
				partnerDetailsDTO
						.setAboutPartner(jsonObject.has("aboutPartner") ? jsonObject
								.getString("aboutPartner") : null);
				partnerDetailsDTO
						.setAnnualIncome(jsonObject.has("annualIncome") ? jsonObject
								.getString("annualIncome") : null);
				partnerDetailsDTO.setBodyType(jsonObject.has("bodyType") ? jsonObject
						.getString("bodyType") : null);

				// Castes, occupations, cities, states, countries and educations all follow the
				// same rule: a list is made only from a non-empty array, with one optString value
				// per slot.
				if(jsonObject.has("castes")){
					JSONArray jsonArray = jsonObject.getJSONArray("castes");

					if(jsonArray.length() > 0) {
						List<String> castes = new ArrayList<>();
						for (int index = 0; index < jsonArray.length(); index++) {
							castes.add(jsonArray.optString(index));
						}
						partnerDetailsDTO.setCastes(castes);
					}

				}


				if(jsonObject.has("occupations")){
					JSONArray jsonArray = jsonObject.getJSONArray("occupations");

					if(jsonArray.length() > 0) {
						List<String> occupations = new ArrayList<>();
						for (int index = 0; index < jsonArray.length(); index++) {
							occupations.add(jsonArray.optString(index));
						}
						partnerDetailsDTO.setOccupations(occupations);
					}

				}


				// The plural keys "cities", "states" and "countries" fill the setters setCity,
				// setState and setCountry.
				if(jsonObject.has("cities")){
					JSONArray jsonArray = jsonObject.getJSONArray("cities");

					if(jsonArray.length() > 0) {
						List<String> cities = new ArrayList<>();
						for (int index = 0; index < jsonArray.length(); index++) {
							cities.add(jsonArray.optString(index));
						}
						partnerDetailsDTO.setCity(cities);
					}

				}

				if(jsonObject.has("states")){
					JSONArray jsonArray = jsonObject.getJSONArray("states");

					if(jsonArray.length() > 0) {
						List<String> states = new ArrayList<>();
						for (int index = 0; index < jsonArray.length(); index++) {
							states.add(jsonArray.optString(index));
						}
						partnerDetailsDTO.setState(states);
					}

				}


				if(jsonObject.has("countries")){
					JSONArray jsonArray = jsonObject.getJSONArray("countries");

					if(jsonArray.length() > 0) {
						List<String> countries = new ArrayList<>();
						for (int index = 0; index < jsonArray.length(); index++) {
							countries.add(jsonArray.optString(index));
						}
						partnerDetailsDTO.setCountry(countries);
					}

				}

				partnerDetailsDTO
						.setComplexion(jsonObject.has("complexion") ? jsonObject
								.getString("complexion") : null);
				partnerDetailsDTO.setDrinking(jsonObject.has("drinking") ? jsonObject
						.getString("drinking") : null);
				partnerDetailsDTO.setEatingHabits(jsonObject
						.has("eatingHabits") ? jsonObject
						.getString("eatingHabits") : null);

				if(jsonObject.has("educations")){
					JSONArray jsonArray = jsonObject.getJSONArray("educations");

					if(jsonArray.length() > 0) {
						List<String> educations = new ArrayList<>();
						for (int index = 0; index < jsonArray.length(); index++) {
							educations.add(jsonArray.optString(index));
						}
						partnerDetailsDTO.setEducations(educations);
					}

				}



				// Kept as the raw string, not split into a list. The setter is called only when
				// the key exists, so no null is written when it is absent.
				if (jsonObject.has("employedSectors")) {
					String employedSectors = jsonObject
							.getString("employedSectors");

					partnerDetailsDTO.setEmployedSectors(employedSectors);
				}

				partnerDetailsDTO
						.setFamilyStatus(jsonObject.has("familyStatus") ? jsonObject
								.getString("familyStatus") : null);
				partnerDetailsDTO.setFamilyType(jsonObject.has("familyType") ? jsonObject
						.getString("familyType") : null);
				partnerDetailsDTO.setFamilyValues(jsonObject.has("familyValues") ? jsonObject
						.getString("familyValues") : null);
				// Missing "haveChildren" means false. A value getBoolean cannot read aborts the
				// partner section before setPartnerDetails.
				partnerDetailsDTO.setHaveChildren(jsonObject
						.has("haveChildren") ? jsonObject
						.getBoolean("haveChildren") : false);
				partnerDetailsDTO.setManglik(jsonObject.has("manglik") ? jsonObject
						.getString("manglik") : null);
				partnerDetailsDTO
						.setMaritalStatus(jsonObject.has("maritalStatus") ? jsonObject
								.getString("maritalStatus") : null);
				partnerDetailsDTO
						.setMaximumAge(jsonObject.has("maximumAge") ? jsonObject
								.getString("maximumAge") : null);
				partnerDetailsDTO
						.setMaximumHeight(jsonObject.has("maximumHeight") ? jsonObject
								.getString("maximumHeight") : null);
				// The JSON keys "maximumWeight" and "minimumWeight" are read into setMaximunWeight
				// and setMinimunWeight as named.
				partnerDetailsDTO
						.setMaximunWeight(jsonObject.has("maximumWeight") ? jsonObject
								.getString("maximumWeight") : null);
				partnerDetailsDTO
						.setMinimumAge(jsonObject.has("minimumAge") ? jsonObject
								.getString("minimumAge") : null);
				partnerDetailsDTO
						.setMinimumHeight(jsonObject.has("minimumHeight") ? jsonObject
								.getString("minimumHeight") : null);
				partnerDetailsDTO
						.setMinimunWeight(jsonObject.has("minimumWeight") ? jsonObject
								.getString("minimumWeight") : null);
				partnerDetailsDTO
						.setMotherTongues(jsonObject.has("motherTongues") ? jsonObject
								.getString("motherTongues") : null);
				partnerDetailsDTO
						.setReligion(jsonObject.has("religion") ? jsonObject
								.getString("religion") : null);
				partnerDetailsDTO.setSmoking(jsonObject.has("smoking") ? jsonObject
						.getString("smoking") : null);
				partnerDetailsDTO
						.setSpecialCase(jsonObject.has("specialCase") ? jsonObject
								.getString("specialCase") : null);
				// As in the profile section, the DTO is attached only after every field has
				// parsed.
				profileDTO.setPartnerDetails(partnerDetailsDTO);

			} catch (Exception e) {
				// ignore the error if no partner details available in response
				e.printStackTrace();
			}


			try {
				// Parse contact details
				JSONObject contactPersonDetailsJSONObject = null;

				// When the response had no "userProfile", userProfileJsonObject is null here. The
				// resulting NullPointerException is caught below, and no contact details are set
				// for this parse.
				if (userProfileJsonObject.has("ContactPersonDetails")) {
					contactPersonDetailsJSONObject = userProfileJsonObject.getJSONObject("ContactPersonDetails");
				}

				UserContactDTO userContactDTO = new UserContactDTO();
				// showContact and contactSetting come from the top-level response, while email and
				// mobile come from the userProfile object.
				userContactDTO
						.setCanShowContact(jsonResponse.has("showContact") ? jsonResponse
								.getBoolean("showContact") : false);
				userContactDTO
						.setContactSetting(jsonResponse.has("contactSetting") ? jsonResponse
								.getString("contactSetting") : "");
				userContactDTO
						.setEmailId(userProfileJsonObject.has("Email") ? userProfileJsonObject
								.getString("Email") : null);
				userContactDTO
						.setEmailVerified(userProfileJsonObject.has("EmailVerified") ? userProfileJsonObject
								.getBoolean("EmailVerified") : false);
				// This profile "Mobile" value is kept in a local so that it can serve as the
				// fallback when a contact person exists but has no "mobile" of their own.
				String phoneNumber = userProfileJsonObject.has("Mobile") ? userProfileJsonObject
						.getString("Mobile") : null;
				userContactDTO.setMobileNumber(phoneNumber);

				if(contactPersonDetailsJSONObject != null) {
					userContactDTO
							.setContactName(contactPersonDetailsJSONObject.has("contactPersonName") ? contactPersonDetailsJSONObject
									.getString("contactPersonName") : null);
					// contactTime is read from the userProfile object, not from the contact person
					// object. It is set only when contact person details exist.
					userContactDTO
							.setContactTime(userProfileJsonObject.has("contactTime") ? userProfileJsonObject
									.getString("contactTime") : "");


					// This overrides the number set above. For example, with profile "Mobile" =
					// "111" and contact "mobile" = "222" the result is "222". Without a contact
					// "mobile" it stays "111".
					userContactDTO
							.setMobileNumber(contactPersonDetailsJSONObject.has("mobile") ? contactPersonDetailsJSONObject
									.getString("mobile") : phoneNumber);

					userContactDTO
							.setMobileVerified(contactPersonDetailsJSONObject.has("mobileVerified") ? contactPersonDetailsJSONObject
									.getBoolean("mobileVerified") : false);
					userContactDTO
							.setRelation(contactPersonDetailsJSONObject.has("relation") ? contactPersonDetailsJSONObject
									.getString("relation") : null);
				}

				// A new UserContactDTO replaces the previous one even when no ContactPersonDetails
				// exist, so the contact name, time, relation and verified flag then hold only the
				// new DTO's defaults.
				profileDTO.setContactDetails(userContactDTO);

			} catch (Exception e) {
				// ignore the error if no userProfile available in response
				e.printStackTrace();
			}

		} catch (Exception ex) {
			// Wraps any failure outside the section blocks. The new message is the prefix joined
			// directly to the cause's message with no separator, so "x" becomes "Exception while
			// parsingx". The original exception is not attached as a cause.
			throw new JSONException("Exception while parsing" + ex.getMessage());
		}
	}

	/**
	 * Returns the live shared instance rather than a snapshot, so a later parse changes what
	 * earlier callers hold. Before any parse it is the empty ProfileDTO created with the handler.
	 */
	public ProfileDTO retrieveProfileResponse() {

		return profileDTO;
	}
}
