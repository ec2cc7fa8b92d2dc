/*
 * Stores and reads user and session settings in the app's default SharedPreferences through static
 * getters and setters, each setter opening the preferences with the caller's Context and writing
 * with a synchronous commit. The user id, profile id and unique user id are also written to
 * private internal files through the static applicationContext. Their getters fall back to reading
 * those files when the preference value is empty. applicationContext must be assigned before any
 * file helper runs; until then the file writes and reads fail inside their catch blocks, so writes
 * are lost and reads yield "". A static counter keeps the notification count in memory between
 * calls.
 */
package com.valvito.sm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;

/**
* Static helpers for reading and writing app settings in the default SharedPreferences.
* Some ids are also mirrored to internal files as a fallback.
* @see PreferenceManager
*/
public class SMSharedPreference {

/**
 * Created lazily by getInstance; every other member is static, so this instance carries no state
 * of its own.
 */
public static SMSharedPreference smSharedPreference = null;
 /**
  * Only the file helpers use this context, and nothing in this class assigns it, so callers have
  * to set it, typically to the application context.
  */
 public static Context applicationContext = null;

 /**
  * These strings are the stored preference names; renaming one makes values already saved under
  * the old name unreachable.
  */
 private static String KEY_PROFILE_ID = "kProfileId";
 private static String KEY_UNIQUE_USER_ID = "kUniqueUserId";
 private static String KEY_IS_USER_LOGGED_IN = "kIsUserLoggedIn";
 private static String KEY_GENDER = "kGender";
 private static String KEY_HAS_PRIMARY_PHOTO = "kHasPrimaryPhoto";
 private static String KEY_COUNTRY_CODE = "countrycode";
 private static String KEY_USER_ID = "indiaTimesId";
 private static String KEY_MOBILE_NO = "mobileno";
 private static String KEY_AD_ID="newAid";
 private static String KEY_USER_TYPE="userType";
 private static String KEY_PROFILE_NAME="profilename";
 private static String KEY_LOCATION_VALUE="locationValue";
 private static String KEY_CASTE_VALUE="casteValue";
 private static String KEY_RELIGION_VALUE="religionValue";
 private static String KEY_PHOTO_ID = "kPhotoId";
 private static String KEY_GCM_REGISTRATION_ID_ID = "kGcmRegistrationId";
 private static String KEY_WT_STATUS = "smWTKey";
 /**
  * These three are file names in internal storage, not preference keys.
  */
 private static String KEY_INTERNAL_SAVE_USER_ID = "save_user_id";
 private static String KEY_INTERNAL_PROFILE_ID = "save_profile_id";
 private static String KEY_INTERNAL_UNIQUE_USER_ID = "unique_user_id";
 private static String KEY_IS_USER_VERIFIED = "user_verified";
 private static String KEY_PAGE_REF = "isPageRefresh";
 private static String KEY_NEW_USER = "newUser";

 /**
  * In-memory copy of the notification count; zero doubles as "not loaded yet" in
  * getCountNotification.
  */
 private static int counter=0;


/**
 * Creates the instance on the first call and returns that same object on every later call.
 */
public static SMSharedPreference getInstance(){

    if(smSharedPreference == null){
         smSharedPreference = new SMSharedPreference();
    }
    return smSharedPreference;
}

/**
 * Yields "" both when no ad id was saved and when the preference lookup throws, so callers cannot
 * tell those two cases apart.
 */
public static String getAidPrefs(Context aContext){	
	String appAidPrefs="";
	try{
		SharedPreferences aidPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
		
		appAidPrefs=aidPrefs.getString(KEY_AD_ID, "");
		
	}catch(Exception e){
		
	}
	
    return appAidPrefs;
}

/**
 * Unlike getAidPrefs there is no try block here, so an exception from the preference lookup
 * reaches the caller; an unset key returns "".
 */
public static String getCountryCodePrefs(Context aContext){
	SharedPreferences countryCodePrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
    String appCountryCodePrefs = countryCodePrefs.getString(KEY_COUNTRY_CODE, "");
    return appCountryCodePrefs;
}

/**
 * Reads the value written by saveGCMRegistrationIdPrefs, or "" if none was saved.
 */
public static String getGCMRegistrationIdPrefs(Context aContext){
	SharedPreferences countryCodePrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
    String gcmRegistrationIdValue = countryCodePrefs.getString(KEY_GCM_REGISTRATION_ID_ID, "");
    return gcmRegistrationIdValue;
}

/**
 * Two-stage lookup: the preference first, then the internal file written by save_User_Id when the
 * preference is empty. If the preference read itself throws, "" is returned at once and the file
 * is not tried. Example: saveUserIdPrefs("123") stores "123" in both places, so if the preference
 * entry is later cleared but the file remains, this still returns "123".
 */
public static String getUserIdPrefs(Context aContext){
	String appUserIdPrefs="";
		try{
			SharedPreferences userIdPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
		
			appUserIdPrefs=userIdPrefs.getString(KEY_USER_ID, "");
		}catch(Exception e){
			return appUserIdPrefs;
		}
		try{
				if(appUserIdPrefs.equals("")){
					appUserIdPrefs=SMSharedPreference.getSaveUserId();
				}
		}catch(Exception e){}
		    return appUserIdPrefs;
		}




/**
 * Same two-stage lookup as getUserIdPrefs, with the file written by unique_UserId as the fallback.
 */
public static String getUniqueUserIdPrefs(Context aContext){
	String appUniqueUserIdPrefs="";
		try{
			SharedPreferences uniqueUserIdPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
			appUniqueUserIdPrefs=uniqueUserIdPrefs.getString(KEY_UNIQUE_USER_ID, "");
		}catch(Exception e){
			return appUniqueUserIdPrefs;
		}
		try{
		if(appUniqueUserIdPrefs.equals("")){
			appUniqueUserIdPrefs = SMSharedPreference.getUniqueUserId();
		}
		}catch(Exception e){
			
		}
		    return appUniqueUserIdPrefs;
		}




public static String getMobileNoPrefs(Context aContext){
	SharedPreferences mobilenoPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
    String appMobileNoPrefs = mobilenoPrefs.getString(KEY_MOBILE_NO, "");
    return appMobileNoPrefs;
}

/**
 * Any exception while reading is swallowed and "" is returned.
 */
public static String getUserTypePrefs(Context aContext){
	String appUserTypePrefs="";
try{
	
	SharedPreferences userTypePrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
    appUserTypePrefs = userTypePrefs.getString(KEY_USER_TYPE, "");
    
}catch(Exception e){
	
}
    return appUserTypePrefs;
}

/**
 * commit() writes to disk before returning; its boolean success result is ignored here and in the
 * other setters.
 */
public static void saveUserTypePrefs(String userType,Context aContext){

    SharedPreferences userTypePrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	SharedPreferences.Editor userTypePrefsEditor = userTypePrefs.edit();
    userTypePrefsEditor.putString(KEY_USER_TYPE, userType);
    userTypePrefsEditor.commit();
}

/**
 * Writes the preference through aContext and then mirrors the id to a file through
 * applicationContext. The mirror is what getProfileIdPrefs falls back to.
 */
public static void saveProfileIdPrefs(String profileId, Context aContext) {
	
		SharedPreferences profileIdPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
		SharedPreferences.Editor profileIdPrefsEditor = profileIdPrefs.edit();
		profileIdPrefsEditor.putString(KEY_PROFILE_ID, profileId);
		profileIdPrefsEditor.commit();
		save_ProfileId(profileId);
}

/**
 * If the preference read throws, "" is returned immediately without trying the file.
 */
public static String getProfileIdPrefs(Context aContext){
	String appProfileIdPrefs="";
		try{
			SharedPreferences profileIdPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
			appProfileIdPrefs= profileIdPrefs.getString(KEY_PROFILE_ID, "");
		}catch(Exception e){
			return appProfileIdPrefs;
		}
		try{
			// An empty profile id falls back to the contents of the profile id file.
			if(appProfileIdPrefs.equals("")){
		 appProfileIdPrefs= SMSharedPreference.getSaveProfileId();
			}
		}catch(Exception e){}
	    return appProfileIdPrefs;
		}

public static void saveProfileUsernamePrefs(String usrName,Context aContext){
	
	SharedPreferences userNamePrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	SharedPreferences.Editor profileNamePrefsEditor = userNamePrefs.edit();

	profileNamePrefsEditor.putString(KEY_PROFILE_NAME, usrName);
	profileNamePrefsEditor.commit();
}

/**
 * The preference and the file copy are written separately; a failed file write is silent, and the
 * preference value remains.
 */
public static void saveUserIdPrefs(String userId,Context aContext){
	SharedPreferences userIdPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	SharedPreferences.Editor profileIdPrefsEditor = userIdPrefs.edit();
	profileIdPrefsEditor.putString(KEY_USER_ID, userId);
	profileIdPrefsEditor.commit();
	save_User_Id(userId);
}



/**
 * Mirrors the id to the unique-user file so getUniqueUserIdPrefs can recover it when the
 * preference is empty.
 */
public static void saveUniqueUserIdPrefs(String uniqueUserId,Context aContext){

     SharedPreferences uniqueUserIdPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	 SharedPreferences.Editor profileIdPrefsEditor = uniqueUserIdPrefs.edit();
	 profileIdPrefsEditor.putString(KEY_UNIQUE_USER_ID, uniqueUserId);
	 profileIdPrefsEditor.commit();
	 unique_UserId(uniqueUserId);
}

public static void saveGCMRegistrationIdPrefs(String gcmRegistrationId,Context aContext){
	    SharedPreferences countryCodePrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
		SharedPreferences.Editor countryCodePrefsEditor = countryCodePrefs.edit();
		countryCodePrefsEditor.putString(KEY_GCM_REGISTRATION_ID_ID, gcmRegistrationId);
		countryCodePrefsEditor.commit();
}




public static void saveCountryCodePrefs(String countryCode,Context aContext){

        SharedPreferences countryCodePrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	SharedPreferences.Editor countryCodePrefsEditor = countryCodePrefs.edit();
	countryCodePrefsEditor.putString(KEY_COUNTRY_CODE, countryCode);
	countryCodePrefsEditor.commit();
}

public static void saveAidPrefs(String aId,Context aContext){

SharedPreferences aIdPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
SharedPreferences.Editor aIdPrefsEditor = aIdPrefs.edit();
aIdPrefsEditor.putString(KEY_AD_ID, aId);
aIdPrefsEditor.commit();
}

public static void saveMobileNoPrefs(String mobileNo,Context aContext){


    SharedPreferences mobileNoPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	SharedPreferences.Editor mobilePrefsEditor = mobileNoPrefs.edit();
	mobilePrefsEditor.putString(KEY_MOBILE_NO, mobileNo);
	mobilePrefsEditor.commit();
}

/**
 * Stored as a boolean; getHasPrimaryPhotoPrefs returns false until this has been called.
 */
public static void saveHasPrimaryPhotoInPrefs(boolean flag,Context aContext){


SharedPreferences hasPrimayPhotoPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
SharedPreferences.Editor hasPrimaryPhotoPrefsEditor = hasPrimayPhotoPrefs.edit();
hasPrimaryPhotoPrefsEditor.putBoolean(KEY_HAS_PRIMARY_PHOTO, flag);
hasPrimaryPhotoPrefsEditor.commit();

}

public static boolean getHasPrimaryPhotoPrefs(Context aContext){

SharedPreferences hasPrimayPhotoPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
boolean appHasPrimaryPhotoPref = hasPrimayPhotoPrefs.getBoolean(KEY_HAS_PRIMARY_PHOTO, false);
return appHasPrimaryPhotoPref;

}


public static void saveGenderPrefs(String gender,Context aContext){

SharedPreferences genderPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
SharedPreferences.Editor genderPrefsEditor = genderPrefs.edit();
genderPrefsEditor.putString(KEY_GENDER, gender);
genderPrefsEditor.commit();
}

/**
 * Returns whatever string was saved, or "" if saveGenderPrefs was never called.
 */
public static String getGenderPrefs(Context aContext){

SharedPreferences genderPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
String appGendePrefs = genderPrefs.getString(KEY_GENDER, "");
return appGendePrefs;
}


public static void saveIsUserLoggedInPrefs(boolean isLoggedInPrefs, Context aContext){
SharedPreferences isLoggedInUser = PreferenceManager.getDefaultSharedPreferences(aContext);
SharedPreferences.Editor isLoggedInUserEditor = isLoggedInUser.edit();
isLoggedInUserEditor.putBoolean(KEY_IS_USER_LOGGED_IN, isLoggedInPrefs);
isLoggedInUserEditor.commit();
}

/**
 * Defaults to false, so a fresh install reads as logged out.
 */
public static boolean getIsUserLoggedInPrefs(Context aContext){

SharedPreferences isLoggedInPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
boolean app_IsLoggedInPrefs = isLoggedInPrefs.getBoolean(KEY_IS_USER_LOGGED_IN, false);
return app_IsLoggedInPrefs;
}

public static void savePhotoIdPrefs(String kPhotoId,Context aContext){

	SharedPreferences photoIdPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	SharedPreferences.Editor photoIdPrefsEditor = photoIdPrefs.edit();
	photoIdPrefsEditor.putString(KEY_PHOTO_ID, kPhotoId);
	photoIdPrefsEditor.commit();
}

/**
 * Returns "" until savePhotoIdPrefs has stored an id.
 */
public static String getPhotoIdPrefs(Context aContext){

    SharedPreferences photoIdPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
    String appPhotoIdPrefs = photoIdPrefs.getString(KEY_PHOTO_ID, "");
	return appPhotoIdPrefs;
}

/**
 * Stores the status string exactly as given; getWTStatus returns it, or "" if it was never set.
 */
public static void setWTDone(String wtStatus, Context aContext){
	SharedPreferences wtDonePrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	SharedPreferences.Editor wtKeyPrefs = wtDonePrefs.edit();
	wtKeyPrefs.putString(KEY_WT_STATUS, wtStatus);
	wtKeyPrefs.commit();
}


public static String getWTStatus(Context aContext){
	SharedPreferences wtDonePrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	String wtStauts = wtDonePrefs.getString(KEY_WT_STATUS, "");
	return wtStauts;

}



/**
 * MODE_PRIVATE replaces any existing file content, so only the latest id is kept. The bytes use
 * the platform default charset. Any exception, including a null argument or an unset
 * applicationContext, is caught and ignored.
 */
public static void save_User_Id(String s) {
	
	try{
		FileOutputStream fos =  applicationContext.openFileOutput(KEY_INTERNAL_SAVE_USER_ID, Context.MODE_PRIVATE);
		fos.write(s.getBytes());
		fos.close();
	}catch(Exception e){}
}
/**
 * Same overwrite-and-ignore-errors behaviour as save_User_Id, targeting the profile id file.
 */
public static void save_ProfileId(String s){
	
	try{
		FileOutputStream fos =  applicationContext.openFileOutput(KEY_INTERNAL_PROFILE_ID, Context.MODE_PRIVATE);
		fos.write(s.getBytes());
		fos.close();
	}catch(Exception e){}
	
}

/**
 * Same overwrite-and-ignore-errors behaviour as save_User_Id, targeting the unique user id file.
 */
public static void unique_UserId(String s){
	
	try{
		FileOutputStream fos =  applicationContext.openFileOutput(KEY_INTERNAL_UNIQUE_USER_ID, Context.MODE_PRIVATE);
		fos.write(s.getBytes());
		fos.close();
	}catch(Exception e){}
}


/**
 * Reads the whole file as text in chunks and concatenates them. Example: a 250-character file is
 * read as 100, 100 and 50 characters; the next read returns -1 and the loop ends. A missing file
 * throws and yields "".
 */
public static String getSaveUserId(){
	String str = "";
	try{
		FileInputStream fis =  applicationContext.openFileInput(KEY_INTERNAL_SAVE_USER_ID);
		InputStreamReader inputStreamReader = new InputStreamReader(fis);
		
		 // The buffer size only limits each chunk, not the total length read.
		 char[] inputBuffer = new char[100];
         int charRead;

         while ((charRead=inputStreamReader.read(inputBuffer))>0) {
             // char to string conversion
             String readstring=String.copyValueOf(inputBuffer,0,charRead);
              str +=readstring;
         }
         // A failure while closing is ignored so the text already read is still returned.
         try{
         inputStreamReader.close();
         }catch(Exception e ){}
         return str;
	}
	catch(Exception e){
		str = "";
	}
	    return str;
	
}



/**
 * Same chunked read as getSaveUserId, from the profile id file; it returns "" when the file is
 * absent or unreadable.
 */
public static String getSaveProfileId(){
	String str = "";
	try{
		FileInputStream fis =  applicationContext.openFileInput(KEY_INTERNAL_PROFILE_ID);
		InputStreamReader inputStreamReader = new InputStreamReader(fis);
		 char[] inputBuffer = new char[100];
         int charRead;

         while ((charRead=inputStreamReader.read(inputBuffer))>0) {
             // char to string conversion
             String readstring=String.copyValueOf(inputBuffer,0,charRead);
              str +=readstring;
	}
         try{
             inputStreamReader.close();
         }catch(Exception e){}
         return str;   
	}
catch(Exception e){
		str = "";
	}
    return str;
}

/**
 * Same chunked read as getSaveUserId, from the unique user id file; it returns "" when the file is
 * absent or unreadable.
 */
public static String getUniqueUserId(){
	String str = "";
	try{
		FileInputStream fis =  applicationContext.openFileInput(KEY_INTERNAL_UNIQUE_USER_ID);
		InputStreamReader inputStreamReader = new InputStreamReader(fis);
		
		 char[] inputBuffer = new char[100];
         int charRead;

         while ((charRead=inputStreamReader.read(inputBuffer))>0) {
             // char to string conversion
             String readstring=String.copyValueOf(inputBuffer,0,charRead);
              str +=readstring;
         }
         try{
             inputStreamReader.close();
         }catch(Exception e){}
         return str;
         
	}
	catch(Exception e){
		str = "";
	}
	    return str;
	
}


/**
 * Saves the location search filter; getSearchLocationValue reads it back.
 */
public static void setSearchLocationValue(String locationValue,Context aContext){
	
	SharedPreferences locationValuePrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	SharedPreferences.Editor locationValuePrefsEditor = locationValuePrefs.edit();
	locationValuePrefsEditor.putString(KEY_LOCATION_VALUE, locationValue);
	locationValuePrefsEditor.commit();
	
}

/**
 * Returns "" when nothing is saved or when the lookup throws.
 */
public static String getSearchLocationValue(Context aContext){
	String appSearchLocationValue="";
		try{
			SharedPreferences locationValuePrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
			appSearchLocationValue = locationValuePrefs.getString(KEY_LOCATION_VALUE, "");
		}catch(Exception e){
			
		}
	return appSearchLocationValue;
}


/**
 * Saves the caste search filter under its own key.
 */
public static void setSearchCasteValue(String casteValue,Context aContext){
	
	SharedPreferences casteValuePrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	SharedPreferences.Editor casteValuePrefsEditor = casteValuePrefs.edit();
	casteValuePrefsEditor.putString(KEY_CASTE_VALUE, casteValue);
	casteValuePrefsEditor.commit();
	
}

/**
 * Returns "" when nothing is saved or when the lookup throws.
 */
public static String getSearchCasteValue(Context aContext){
	String appCasteValue="";
		try{
        SharedPreferences casteValuePrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
		appCasteValue = casteValuePrefs.getString(KEY_CASTE_VALUE, "");
		
		}catch(Exception e){
		}
		return appCasteValue;
}

/**
 * Saves the religion search filter under its own key.
 */
public static void setSearchReligionValue(String religionValue,Context aContext){
	
	SharedPreferences religionValuePrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	SharedPreferences.Editor locationValuePrefsEditor = religionValuePrefs.edit();
	locationValuePrefsEditor.putString(KEY_RELIGION_VALUE, religionValue);
	locationValuePrefsEditor.commit();
	
}

/**
 * Returns "" when nothing is saved or when the lookup throws.
 */
public static String getSearchReligionValue(Context aContext){
	
	String appReligionValue="";
	try{
	SharedPreferences religionValuePrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
    appReligionValue = religionValuePrefs.getString(KEY_RELIGION_VALUE, "");
	}catch(Exception e){
	}
	return appReligionValue;
}
/**
 * Writes an explicit false rather than removing the key; getUserVerification reads false either
 * way.
 */
public static void resetUserVerification(Context aContext){
	SharedPreferences userVerificationPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	SharedPreferences.Editor userVerificationPrefsEditor = userVerificationPrefs.edit();
	userVerificationPrefsEditor.putBoolean(KEY_IS_USER_VERIFIED, false);
	userVerificationPrefsEditor.commit();
}
/**
 * Counterpart of resetUserVerification; the two together are the only writers of this flag in this
 * class.
 */
public static void saveUserVerificationToTrue(Context aContext){
	SharedPreferences userVerificationPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	SharedPreferences.Editor userVerificationPrefsEditor = userVerificationPrefs.edit();
	userVerificationPrefsEditor.putBoolean(KEY_IS_USER_VERIFIED, true);
	userVerificationPrefsEditor.commit();
}

/**
 * Returns false when neither verification setter has run.
 */
public static boolean getUserVerification(Context aContext){
	
	SharedPreferences userVerificationPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	boolean app_UserVerificationPrefs = userVerificationPrefs.getBoolean(KEY_IS_USER_VERIFIED, false);
	return app_UserVerificationPrefs;
	
}

/**
 * Defaults to false until setIsPageRefresh stores a value.
 */
public static boolean getIsPageRefresh(Context aContext){
	
	SharedPreferences pageRefreshPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	boolean app_Page_Ref_Prefs = pageRefreshPrefs.getBoolean(KEY_PAGE_REF, false);
	return app_Page_Ref_Prefs;
	
}
public static void setIsPageRefresh(boolean flagPageRef,Context aContext){
	
	SharedPreferences pageRefreshPrefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	SharedPreferences.Editor pageRefreshPrefsEditor = pageRefreshPrefs.edit();
	pageRefreshPrefsEditor.putBoolean(KEY_PAGE_REF, flagPageRef);
	pageRefreshPrefsEditor.commit();
	
}
/**
 * Stores the new-user flag, which getKeyNewUser reads back with a default of false.
 */
public static void setKeyNewUser(boolean isNewUser,Context aContext){
	
	SharedPreferences newUserPref = PreferenceManager.getDefaultSharedPreferences(aContext);
	SharedPreferences.Editor newUserPrefEditor = newUserPref.edit();
	newUserPrefEditor.putBoolean(KEY_NEW_USER, isNewUser);
	newUserPrefEditor.commit();
}
public static boolean getKeyNewUser(Context aContext){
	
	SharedPreferences newUserPref = PreferenceManager.getDefaultSharedPreferences(aContext);
	boolean isNewUser = newUserPref.getBoolean(KEY_NEW_USER, false);
	return isNewUser;
}
/**
 * Writes the count under the key the caller supplies and also caches it in counter, so the next
 * getCountNotification in the same process returns it without reading storage.
 */
public static void setCountNotification(Context aContext, String key, int count)
{
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	SharedPreferences.Editor editor = prefs.edit();
	counter=count;
	editor.putInt(key, counter);
	editor.commit();
}

/**
 * Returns the cached counter; only when it is zero does it read the int stored under the literal
 * key "key", defaulting to 0. Example: after setCountNotification(ctx, "key", 5) this returns 5
 * from memory. After a process restart counter is 0, so it reads "key" and again gets 5. If the
 * count was stored under any other key, that read returns 0. A stored count of 0 is re-read from
 * storage on every call.
 */
public static int getCountNotification(Context aContext)
{
	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(aContext);
	if(counter==0){
		
		counter=prefs.getInt("key", 0);
	}
	return counter;
	
}


}
