/*
 * Holds one member's registration and profile data as strings, plus a single boolean flag, so that
 * Android can pass it between components as a Parcelable. Most values come as a display field
 * paired with a matching ...Code field. Callers build an instance with the no-argument constructor
 * and setters, and read it with getters; none of these validate, convert or cross-check values.
 * writeToParcel flattens 169 values into a Parcel, and CREATOR rebuilds an instance through the
 * protected Parcel constructor, which must read them back in exactly the same sequence. Accessor
 * order does not matter, but a new field needs a matching write and read at the same position.
 */
package com.valvito.sm.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * All state lives in package-private fields with no access modifier, so classes in
 * com.valvito.sm.model can read or write them directly without going through the setters.
 */
public class RegisterDetailModel implements Parcelable {
    /**
     * Android's Parcel machinery looks up the static field named CREATOR when unparceling this
     * type; renaming it or making it non-static stops instances from being read back from an
     * Intent or Bundle.
     */
    public static final Creator<RegisterDetailModel> CREATOR = new Creator<RegisterDetailModel>() {
        // Delegates to the protected Parcel constructor, which consumes values in writeToParcel's
        // order; the Parcel must be positioned at the start of this object's data.
        @Override
        public RegisterDetailModel createFromParcel(Parcel in) {
            return new RegisterDetailModel(in);
        }

        // Returns an array of the requested length whose slots are all null; Android calls it when
        // unparceling arrays of this type, and a size of zero yields an empty array.
        @Override
        public RegisterDetailModel[] newArray(int size) {
            return new RegisterDetailModel[size];
        }
    };

    /**
     * trueCallerVerified is a String, not a boolean, so it carries whatever text was set; the
     * userImageId Pic, Type and Number fields are stored separately and nothing here ties them
     * together.
     */
    String trueCallerVerified,userImageIdPic,userImageIdType,userImageIdNumber;
    /**
     * Same three-part shape as the userImageId fields; each part is parcelled as its own string,
     * in Pic, Type, Number order.
     */
    String userAddressIdPic,userAddressIdType,userAddressIdNumber;
    /**
     * Two declarations share this line: imageName alone, then a list where each value such as
     * weightUnit is later followed by its ...Code partner; value and code are independent strings
     * that setters never keep in step.
     */
    String imageName;String cannotWorkAfterMarriage,sunnahBeared,sunnahCap,languageKnown,weightUnit,
            cannotWorkAfterMarriageCode,sunnahBearedCode,
           sunnahCapCode, languageKnownCode, weightUnitCode;
    /**
     * Age bounds and age are text, not numbers; nothing here parses them or checks that fromAge is
     * not above toAge, so "40" and "25" are stored as given.
     */
    String fromAge, toAge, indiaTimesId, profileId , timeOfBirth, age, location,locationCode;
    /**
     * password and currentPassword are two separate fields, and setting one leaves the other
     * unchanged; fromHeight and toHeight each have a Code partner, while fromWeight and toWeight
     * have none.
     */
    String weight,weightCode,fromWeight, toWeight, toHeight,fromHeight, toHeightCode,fromHeightCode, emailId,password, currentPassword, phoneNum, profileCreatedFor;
    /**
     * gender's partner genderCode is read and written right after gender, and
     * profileCreatedForCode right after profileCreatedFor.
     */
    String profileCreatedForCode,gender,genderCode;
    /**
     * The only non-String field; it defaults to false and crosses the Parcel as a single byte
     * rather than a string.
     */
    boolean reg1Registered;
    /**
     * countryCode, countryCodeName and countryName are separate values; no link between them is
     * enforced.
     */
    String countryCodeName, countryName, countryCode, pinCode;
    /**
     * dob and height are kept as entered; height is separate from the fromHeight/toHeight range,
     * and nothing derives age from dob.
     */
    String fullName, dob, height, heightCode, spclCase, spclCaseCode ,bioData;
    /**
     * havingChildren and livingWith are the only entries on this line without a Code partner.
     */
    String religion, religionCode, caste, casteCode, subCaste, subCasteCode, motherTongue, motherTongueCode ,maritalStatus, maritalStatusCode ,havingChildren, livingWith;
    /**
     * Every habit field here, manglik included, is paired with a Code field, eight strings in all.
     */
    String manglik, manglikCode, smokingHabits, smokingHabitsCode, drinkingHabits, drinkingHabitsCode, eatingHabits, eatingHabitsCode  ;
    /**
     * otherQualification and otherFieldOfStudy, declared further down, have no Code partner and
     * are parcelled much earlier, right after photoId.
     */
    String complexion, complexionCode, bodyType, bodyTypeCode ,highestQualification, highestQualificationCode, fieldOfStudy, fieldOfStudyCode;
    /**
     * Free text with no Code partner, parcelled directly after fieldOfStudyCode.
     */
    String moreDescriptiveText ;
    /**
     * One declaration spans several lines, and some partner names do not match letter for letter:
     * maththab sits next to mathhabCode, hijabAfterMarriage next to hijabAfetMarriageCode,
     * zarathushtri next to zarathustriCode, and motherOccupation next to mothersOccupationCode, so
     * search by the exact spelling. bothParentsZarathushtri and bothParentsZarathustri are two
     * distinct fields, and experience, expereinceInYear and experienceInMonths are three
     * independent values.
     */
    String employedIn,employedInCode, collegeInstitute, collegeInstituteCode, occupation ,occupationCode, designation, designationCode, currency, currencyCode, annualIncome, annualIncomeCode,
            countryOfResidence, countryOfResidenceCode,
            state, stateCode, city, cityCode, aboutMe, companyName, experience, expereinceInYear, experienceInMonths, gotraOrGothram,
            nakshatra , nakshatraCode,rashiOrMoonshine, rashiOrMoonshineCode, horoscopeRequired, horoscopeCode , place_of_birth, place_of_birthCode,
            country_of_birth, countryOfBirthCode,maththab,mathhabCode,speakUrdu,speakUrduCode,namaz,namazCode,zakat,zakatCode,fasting,fastingCode,umrah,umrahCode,
            quran,quranCode,hijabAfterMarriage,hijabAfetMarriageCode,doicese,doiceseCode,baptised,baptisedCode,readBibleEveryday,readBibleEverydayCode,offerTitheRegularly,offerTitheRegularlyCode,interestedInSpellingTheGospel,interestedInSpellingTheGospelCode,
            zarathushtri,zarathustriCode, bothParentsZarathushtri,bothParentsZarathustri, fathersOccupation,fathersOccupationCode,motherOccupation, mothersOccupationCode ,brothers, bothersMarried, sistersMarried,sisters,
            livingWithParents, livingWithParentsCode,ancestralOrigin,familyValues,familyValuesCode,familyType,familyTypeCode,familyStatus, familyStatusCode, aboutFamily,otherQualification,otherFieldOfStudy,other;
    /**
     * Declared last, but written and read ninth in the Parcel, right after imageName; declaration
     * order has no bearing on the wire order.
     */
    String photoId;

    /**
     * Leaves every String null and reg1Registered false; an instance is then filled field by field
     * through the setters.
     */
    public RegisterDetailModel() {
    }

    /**
     * Rebuilds an instance from a Parcel produced by writeToParcel; it is protected, so only
     * CREATOR, subclasses and same-package code use it. Each read takes the next value, so this
     * list must match writeToParcel entry for entry: 169 reads, 168 strings and one byte at
     * position 47. If one side gains or loses an entry, each later field receives its neighbour's
     * value.
     */
    protected RegisterDetailModel(Parcel in) {
        // readString returns null where writeString stored null, so fields never set before
        // parceling come back null rather than empty.
        trueCallerVerified = in.readString();
        userImageIdPic = in.readString();
        userImageIdType = in.readString();
        userImageIdNumber = in.readString();
        userAddressIdPic = in.readString();
        userAddressIdType = in.readString();
        userAddressIdNumber = in.readString();
        imageName = in.readString();
        // photoId is read ninth, matching its slot in writeToParcel, not its place at the end of
        // the field declarations.
        photoId = in.readString();
        // The three free-text other fields follow photoId in the same sequence writeToParcel uses.
        otherQualification = in.readString();
        otherFieldOfStudy = in.readString();
        other = in.readString();
        // This group is read as five values followed by their five codes, not alternating value
        // and code as most later groups are; a field inserted here must follow the same split on
        // both sides.
        cannotWorkAfterMarriage = in.readString();
        sunnahBeared = in.readString();
        sunnahCap = in.readString();
        languageKnown = in.readString();
        weightUnit = in.readString();
        cannotWorkAfterMarriageCode = in.readString();
        sunnahBearedCode = in.readString();
        sunnahCapCode = in.readString();
        languageKnownCode = in.readString();
        weightUnitCode = in.readString();
        // From here the order follows the declarations from fromAge through genderCode, so the
        // height range is read toHeight before fromHeight, and toHeightCode before fromHeightCode.
        fromAge = in.readString();
        toAge = in.readString();
        indiaTimesId = in.readString();
        profileId = in.readString();
        timeOfBirth = in.readString();
        age = in.readString();
        location = in.readString();
        locationCode = in.readString();
        weight = in.readString();
        weightCode = in.readString();
        fromWeight = in.readString();
        toWeight = in.readString();
        toHeight = in.readString();
        fromHeight = in.readString();
        toHeightCode = in.readString();
        fromHeightCode = in.readString();
        emailId = in.readString();
        password = in.readString();
        currentPassword = in.readString();
        phoneNum = in.readString();
        profileCreatedFor = in.readString();
        profileCreatedForCode = in.readString();
        gender = in.readString();
        genderCode = in.readString();
        // This is the single byte slot: any nonzero byte becomes true and zero becomes false.
        // writeToParcel stores 1 for true, so true survives the round trip; moving this read
        // changes what each later field receives.
        reg1Registered = in.readByte() != 0;
        countryCodeName = in.readString();
        countryName = in.readString();
        countryCode = in.readString();
        pinCode = in.readString();
        fullName = in.readString();
        dob = in.readString();
        height = in.readString();
        heightCode = in.readString();
        spclCase = in.readString();
        spclCaseCode = in.readString();
        bioData = in.readString();
        religion = in.readString();
        religionCode = in.readString();
        caste = in.readString();
        casteCode = in.readString();
        subCaste = in.readString();
        subCasteCode = in.readString();
        motherTongue = in.readString();
        motherTongueCode = in.readString();
        maritalStatus = in.readString();
        maritalStatusCode = in.readString();
        // havingChildren and livingWith are read back to back with no code value between them,
        // unlike the surrounding pairs.
        havingChildren = in.readString();
        livingWith = in.readString();
        manglik = in.readString();
        manglikCode = in.readString();
        smokingHabits = in.readString();
        smokingHabitsCode = in.readString();
        drinkingHabits = in.readString();
        drinkingHabitsCode = in.readString();
        eatingHabits = in.readString();
        eatingHabitsCode = in.readString();
        complexion = in.readString();
        complexionCode = in.readString();
        bodyType = in.readString();
        bodyTypeCode = in.readString();
        highestQualification = in.readString();
        highestQualificationCode = in.readString();
        fieldOfStudy = in.readString();
        fieldOfStudyCode = in.readString();
        // moreDescriptiveText sits between the education pairs and employedIn, matching
        // writeToParcel.
        moreDescriptiveText = in.readString();
        employedIn = in.readString();
        employedInCode = in.readString();
        collegeInstitute = in.readString();
        collegeInstituteCode = in.readString();
        occupation = in.readString();
        occupationCode = in.readString();
        designation = in.readString();
        designationCode = in.readString();
        currency = in.readString();
        currencyCode = in.readString();
        annualIncome = in.readString();
        annualIncomeCode = in.readString();
        countryOfResidence = in.readString();
        countryOfResidenceCode = in.readString();
        state = in.readString();
        stateCode = in.readString();
        city = in.readString();
        cityCode = in.readString();
        aboutMe = in.readString();
        companyName = in.readString();
        // The three experience values are read as experience, expereinceInYear,
        // experienceInMonths; none is computed from the others.
        experience = in.readString();
        expereinceInYear = in.readString();
        experienceInMonths = in.readString();
        gotraOrGothram = in.readString();
        nakshatra = in.readString();
        nakshatraCode = in.readString();
        rashiOrMoonshine = in.readString();
        rashiOrMoonshineCode = in.readString();
        horoscopeRequired = in.readString();
        horoscopeCode = in.readString();
        place_of_birth = in.readString();
        place_of_birthCode = in.readString();
        country_of_birth = in.readString();
        countryOfBirthCode = in.readString();
        // maththab is read immediately before mathhabCode, which is how the two differently
        // spelled names line up.
        maththab = in.readString();
        mathhabCode = in.readString();
        speakUrdu = in.readString();
        speakUrduCode = in.readString();
        namaz = in.readString();
        namazCode = in.readString();
        zakat = in.readString();
        zakatCode = in.readString();
        fasting = in.readString();
        fastingCode = in.readString();
        umrah = in.readString();
        umrahCode = in.readString();
        quran = in.readString();
        quranCode = in.readString();
        hijabAfterMarriage = in.readString();
        hijabAfetMarriageCode = in.readString();
        doicese = in.readString();
        doiceseCode = in.readString();
        baptised = in.readString();
        baptisedCode = in.readString();
        readBibleEveryday = in.readString();
        readBibleEverydayCode = in.readString();
        offerTitheRegularly = in.readString();
        offerTitheRegularlyCode = in.readString();
        interestedInSpellingTheGospel = in.readString();
        interestedInSpellingTheGospelCode = in.readString();
        // zarathushtri is followed by zarathustriCode, then by bothParentsZarathushtri and
        // bothParentsZarathustri as two separate strings.
        zarathushtri = in.readString();
        zarathustriCode = in.readString();
        bothParentsZarathushtri = in.readString();
        bothParentsZarathustri = in.readString();
        fathersOccupation = in.readString();
        fathersOccupationCode = in.readString();
        motherOccupation = in.readString();
        mothersOccupationCode = in.readString();
        // Sibling values are read as brothers, bothersMarried, sistersMarried, sisters; the sister
        // pair is reversed relative to the brother pair, and both sides of the Parcel keep that
        // reversal.
        brothers = in.readString();
        bothersMarried = in.readString();
        sistersMarried = in.readString();
        sisters = in.readString();
        livingWithParents = in.readString();
        livingWithParentsCode = in.readString();
        ancestralOrigin = in.readString();
        familyValues = in.readString();
        familyValuesCode = in.readString();
        familyType = in.readString();
        familyTypeCode = in.readString();
        familyStatus = in.readString();
        familyStatusCode = in.readString();
        // aboutFamily is the final read; anything in the Parcel after it is left unread by this
        // constructor.
        aboutFamily = in.readString();
    }

    /**
     * Accessors are listed alphabetically, independent of parcel order; each getter returns the
     * stored reference as-is, which is null when the field was never set.
     */
    public String getAboutFamily() {
        return aboutFamily;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    /**
     * Returns age as stored text; it is not derived from dob and may disagree with it.
     */
    public String getAge() {
        return age;
    }

    public String getAncestralOrigin() {
        return ancestralOrigin;
    }

    /**
     * Returns the income text; annualIncomeCode is set separately and can disagree with it.
     */
    public String getAnnualIncome() {
        return annualIncome;
    }

    public String getAnnualIncomeCode() {
        return annualIncomeCode;
    }

    /**
     * baptised and baptisedCode are parcelled as an adjacent pair inside the block that runs from
     * maththab to bothParentsZarathustri.
     */
    public String getBaptised() {
        return baptised;
    }

    public String getBaptisedCode() {
        return baptisedCode;
    }

    /**
     * bioData is free text with no Code partner, parcelled right after spclCaseCode.
     */
    public String getBioData() {
        return bioData;
    }

    public String getBodyType() {
        return bodyType;
    }

    public String getBodyTypeCode() {
        return bodyTypeCode;
    }

    /**
     * bothParentsZarathushtri and the next getter's bothParentsZarathustri are distinct fields
     * with separate setters; reading one never reflects a change made to the other.
     */
    public String getBothParentsZarathushtri() {
        return bothParentsZarathushtri;
    }

    public String getBothParentsZarathustri() {
        return bothParentsZarathustri;
    }

    /**
     * Returns bothersMarried; the getter keeps the field's spelling, so this class has no
     * getBrothersMarried.
     */
    public String getBothersMarried() {
        return bothersMarried;
    }

    public String getBrothers() {
        return brothers;
    }

    /**
     * Reads cannotWorkAfterMarriage although the method name is spelled Marrige; the setter uses
     * the same spelling, so callers must use it exactly.
     */
    public String getCannotWorkAfterMarrige() {
        return cannotWorkAfterMarriage;
    }

    /**
     * Code partner of the previous getter, under the same Marrige spelling.
     */
    public String getCannotWorkAfterMarrigeCode() {
        return cannotWorkAfterMarriageCode;
    }

    /**
     * caste, subCaste and their codes are independent; changing caste does not clear subCaste or
     * subCasteCode.
     */
    public String getCaste() {
        return caste;
    }

    public String getCasteCode() {
        return casteCode;
    }

    /**
     * city, state and countryOfResidence are separate strings with separate codes; no hierarchy
     * between them is enforced here.
     */
    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCollegeInstitute() {
        return collegeInstitute;
    }

    public String getCollegeInstituteCode() {
        return collegeInstituteCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getComplexion() {
        return complexion;
    }

    public String getComplexionCode() {
        return complexionCode;
    }

    /**
     * countryCode, countryCodeName and countryName are three independent strings; none is looked
     * up from another.
     */
    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryCodeName() {
        return countryCodeName;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryOfBirthCode() {
        return countryOfBirthCode;
    }

    public String getCountryOfResidence() {
        return countryOfResidence;
    }

    public String getCountryOfResidenceCode() {
        return countryOfResidenceCode;
    }

    /**
     * The underscore-style name is copied from the field; its code partner is returned by
     * getCountryOfBirthCode and parcelled right after it.
     */
    public String getCountry_of_birth() {
        return country_of_birth;
    }

    /**
     * currency and currencyCode are parcelled just before annualIncome and its code; annualIncome
     * is not converted by currency.
     */
    public String getCurrency() {
        return currency;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    /**
     * Returns currentPassword, a field separate from password; the two getters never consult each
     * other.
     */
    public String getCurrentPassword() {
        return currentPassword;
    }

    public String getDesignation() {
        return designation;
    }

    public String getDesignationCode() {
        return designationCode;
    }

    /**
     * Returns dob unparsed; this class enforces no date format.
     */
    public String getDob() {
        return dob;
    }

    /**
     * Returns doicese, spelled as the field is; its partner getter is getDoiceseCode.
     */
    public String getDoicese() {
        return doicese;
    }

    public String getDoiceseCode() {
        return doiceseCode;
    }

    public String getDrinkingHabits() {
        return drinkingHabits;
    }

    public String getDrinkingHabitsCode() {
        return drinkingHabitsCode;
    }

    public String getEatingHabits() {
        return eatingHabits;
    }

    public String getEatingHabitsCode() {
        return eatingHabitsCode;
    }

    /**
     * emailId is stored without format checks and is parcelled 39th, just before password.
     */
    public String getEmailId() {
        return emailId;
    }

    public String getEmployedIn() {
        return employedIn;
    }

    public String getEmployedInCode() {
        return employedInCode;
    }

    /**
     * The name follows the field spelling expereinceInYear, so a search for ExperienceInYear will
     * not find it.
     */
    public String getExpereinceInYear() {
        return expereinceInYear;
    }

    public String getExperience() {
        return experience;
    }

    public String getExperienceInMonths() {
        return experienceInMonths;
    }

    public String getFamilyStatus() {
        return familyStatus;
    }

    public String getFamilyStatusCode() {
        return familyStatusCode;
    }

    /**
     * familyValues, familyType and familyStatus each have their own Code partner, parcelled as
     * three adjacent pairs before aboutFamily.
     */
    public String getFamilyType() {
        return familyType;
    }

    public String getFamilyTypeCode() {
        return familyTypeCode;
    }

    public String getFamilyValues() {
        return familyValues;
    }

    public String getFamilyValuesCode() {
        return familyValuesCode;
    }

    public String getFasting() {
        return fasting;
    }

    public String getFastingCode() {
        return fastingCode;
    }

    public String getFathersOccupation() {
        return fathersOccupation;
    }

    public String getFathersOccupationCode() {
        return fathersOccupationCode;
    }

    public String getFieldOfStudy() {
        return fieldOfStudy;
    }

    public String getFieldOfStudyCode() {
        return fieldOfStudyCode;
    }

    /**
     * fromAge and toAge are text; compared as Strings, "9" sorts after "40", so a numeric range
     * needs parsing before comparison.
     */
    public String getFromAge() {
        return fromAge;
    }

    /**
     * fromHeight and fromHeightCode are separate from height and heightCode; the range fields are
     * not computed from the single height.
     */
    public String getFromHeight() {
        return fromHeight;
    }

    public String getFromHeightCode() {
        return fromHeightCode;
    }

    public String getFromWeight() {
        return fromWeight;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * gender and genderCode are independent; setting one leaves the other as it was.
     */
    public String getGender() {
        return gender;
    }

    public String getGenderCode() {
        return genderCode;
    }

    /**
     * gotraOrGothram has no Code partner and is parcelled right after experienceInMonths.
     */
    public String getGotraOrGothram() {
        return gotraOrGothram;
    }

    /**
     * havingChildren has no Code partner, unlike most surrounding profile fields.
     */
    public String getHavingChildren() {
        return havingChildren;
    }

    /**
     * height and heightCode form the single-value pair, parcelled right after dob.
     */
    public String getHeight() {
        return height;
    }

    public String getHeightCode() {
        return heightCode;
    }

    public String getHighestQualification() {
        return highestQualification;
    }

    public String getHighestQualificationCode() {
        return highestQualificationCode;
    }

    /**
     * Returns hijabAfetMarriageCode, the code partner of hijabAfterMarriage, which the next getter
     * returns.
     */
    public String getHijabAfetMarriageCode() {
        return hijabAfetMarriageCode;
    }

    public String getHijabAfterMarriage() {
        return hijabAfterMarriage;
    }

    /**
     * horoscopeCode pairs with horoscopeRequired, returned next, and is parcelled right after it.
     */
    public String getHoroscopeCode() {
        return horoscopeCode;
    }

    public String getHoroscopeRequired() {
        return horoscopeRequired;
    }

    /**
     * imageName and photoId are separate fields; both are parcelled near the start, imageName
     * eighth and photoId ninth.
     */
    public String getImageName() {
        return imageName;
    }

    /**
     * Returns indiaTimesId exactly as set; this class attaches no format to it.
     */
    public String getIndiaTimesId() {
        return indiaTimesId;
    }

    public String getInterestedInSpellingTheGospel() {
        return interestedInSpellingTheGospel;
    }

    public String getInterestedInSpellingTheGospelCode() {
        return interestedInSpellingTheGospelCode;
    }

    /**
     * languageKnown and its code are each a single String; the class offers no list form.
     */
    public String getLanguageKnown() {
        return languageKnown;
    }

    public String getLanguageKnownCode() {
        return languageKnownCode;
    }

    public String getLivingWith() {
        return livingWith;
    }

    /**
     * livingWithParents is distinct from livingWith, returned just above, and each has its own
     * setter.
     */
    public String getLivingWithParents() {
        return livingWithParents;
    }

    public String getLivingWithParentsCode() {
        return livingWithParentsCode;
    }

    /**
     * location and locationCode are separate from city, state and countryOfResidence; no field
     * here is derived from another.
     */
    public String getLocation() {
        return location;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public String getManglik() {
        return manglik;
    }

    public String getManglikCode() {
        return manglikCode;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    /**
     * Reads maritalStatusCode despite the Staus spelling in the method name; setMaritalStausCode
     * uses the same spelling.
     */
    public String getMaritalStausCode() {
        return maritalStatusCode;
    }

    /**
     * mathhabCode is the code counterpart of maththab, whose getter follows; the two names differ
     * in spelling.
     */
    public String getMathhabCode() {
        return mathhabCode;
    }

    public String getMaththab() {
        return maththab;
    }

    public String getMoreDescriptiveText() {
        return moreDescriptiveText;
    }

    public String getMotherOccupation() {
        return motherOccupation;
    }

    /**
     * Reads motherTongueCode; the capital O in TOngue is shared by setMotherTOngueCode, while
     * getMotherTongue keeps normal casing.
     */
    public String getMotherTOngueCode() {
        return motherTongueCode;
    }

    public String getMotherTongue() {
        return motherTongue;
    }

    /**
     * mothersOccupationCode pairs with motherOccupation; the plural s appears only in the code's
     * name.
     */
    public String getMothersOccupationCode() {
        return mothersOccupationCode;
    }

    /**
     * nakshatra and rashiOrMoonshine each pair with a Code field and are parcelled after
     * gotraOrGothram.
     */
    public String getNakshatra() {
        return nakshatra;
    }

    public String getNakshatraCode() {
        return nakshatraCode;
    }

    public String getNamaz() {
        return namaz;
    }

    public String getNamazCode() {
        return namazCode;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getOccupationCode() {
        return occupationCode;
    }

    public String getOfferTitheRegularly() {
        return offerTitheRegularly;
    }

    public String getOfferTitheRegularlyCode() {
        return offerTitheRegularlyCode;
    }

    /**
     * other holds free text with no Code partner and is parcelled twelfth, after
     * otherFieldOfStudy.
     */
    public String getOther() {
        return other;
    }

    /**
     * Reads otherFieldOfStudy under the Studdy spelling shared with its setter.
     */
    public String getOtherFieldOfStuddy() {
        return otherFieldOfStudy;
    }

    public String getOtherQualification() {
        return otherQualification;
    }

    /**
     * password and currentPassword are parcelled one after the other, 40th and 41st.
     */
    public String getPassword() {
        return password;
    }

    /**
     * phoneNum is independent of countryCode; no dialing prefix is added or stripped.
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * photoId is independent of the userImageId fields; none of them is filled from another.
     */
    public String getPhotoId() {
        return photoId;
    }

    /**
     * pinCode is text, so leading zeros are kept as entered.
     */
    public String getPinCode() {
        return pinCode;
    }

    public String getPlace_of_birth() {
        return place_of_birth;
    }

    public String getPlace_of_birthCode() {
        return place_of_birthCode;
    }

    public String getProfileCreatedFor() {
        return profileCreatedFor;
    }

    public String getProfileCreatedForCode() {
        return profileCreatedForCode;
    }

    /**
     * profileId is stored as given; the class does not generate or check it.
     */
    public String getProfileId() {
        return profileId;
    }

    public String getQuran() {
        return quran;
    }

    public String getQuranCode() {
        return quranCode;
    }

    public String getRashiOrMoonshine() {
        return rashiOrMoonshine;
    }

    public String getRashiOrMoonshineCode() {
        return rashiOrMoonshineCode;
    }

    public String getReadBibleEveryday() {
        return readBibleEveryday;
    }

    public String getReadBibleEverydayCode() {
        return readBibleEverydayCode;
    }

    /**
     * Setting religion does not clear or restrict any other field; all fields can hold values at
     * the same time.
     */
    public String getReligion() {
        return religion;
    }

    public String getReligionCode() {
        return religionCode;
    }

    /**
     * Nothing compares sistersMarried with sisters; both are returned exactly as set.
     */
    public String getSisters() {
        return sisters;
    }

    public String getSistersMarried() {
        return sistersMarried;
    }

    public String getSmokingHabits() {
        return smokingHabits;
    }

    public String getSmokingHabitsCode() {
        return smokingHabitsCode;
    }

    /**
     * spclCase and spclCaseCode are returned as stored; the class does not interpret either.
     */
    public String getSpclCase() {
        return spclCase;
    }

    public String getSpclCaseCode() {
        return spclCaseCode;
    }

    public String getSpeakUrdu() {
        return speakUrdu;
    }

    public String getSpeakUrduCode() {
        return speakUrduCode;
    }

    public String getState() {
        return state;
    }

    public String getStateCode() {
        return stateCode;
    }

    public String getSubCaste() {
        return subCaste;
    }

    public String getSubCasteCode() {
        return subCasteCode;
    }

    /**
     * Returns sunnahBeared, spelled as the field is; its code partner is getSunnahBearedCode.
     */
    public String getSunnahBeared() {
        return sunnahBeared;
    }

    public String getSunnahBearedCode() {
        return sunnahBearedCode;
    }

    public String getSunnahCap() {
        return sunnahCap;
    }

    public String getSunnahCapCode() {
        return sunnahCapCode;
    }

    /**
     * timeOfBirth is text kept apart from dob; no combined timestamp is built.
     */
    public String getTimeOfBirth() {
        return timeOfBirth;
    }

    public String getToAge() {
        return toAge;
    }

    /**
     * toHeight and toHeightCode close the range opened by fromHeight; nothing checks their order.
     */
    public String getToHeight() {
        return toHeight;
    }

    public String getToHeightCode() {
        return toHeightCode;
    }

    public String getToWeight() {
        return toWeight;
    }

    /**
     * trueCallerVerified is text rather than a boolean, so any string, including null, can come
     * back; this class defines no fixed set of values.
     */
    public String getTrueCallerVerified() {
        return trueCallerVerified;
    }

    public String getUmrah() {
        return umrah;
    }

    public String getUmrahCode() {
        return umrahCode;
    }

    /**
     * The userAddressId and userImageId getters expose six separate strings; nothing checks that
     * the Pic, Type and Number of one group are all set.
     */
    public String getUserAddressIdNumber() {
        return userAddressIdNumber;
    }

    public String getUserAddressIdPic() {
        return userAddressIdPic;
    }

    public String getUserAddressIdType() {
        return userAddressIdType;
    }

    public String getUserImageIdNumber() {
        return userImageIdNumber;
    }

    public String getUserImageIdPic() {
        return userImageIdPic;
    }

    public String getUserImageIdType() {
        return userImageIdType;
    }

    /**
     * weight is text with no unit applied; weightCode and weightUnitCode are separate strings.
     */
    public String getWeight() {
        return weight;
    }

    public String getWeightCode() {
        return weightCode;
    }

    /**
     * weightUnit is not combined with weight by this class; weight is returned unconverted.
     */
    public String getWeightUnit() {
        return weightUnit;
    }

    public String getWeightUnitCode() {
        return weightUnitCode;
    }

    public String getZakat() {
        return zakat;
    }

    public String getZakatCode() {
        return zakatCode;
    }

    public String getZarathushtri() {
        return zarathushtri;
    }

    public String getZarathustriCode() {
        return zarathustriCode;
    }

    /**
     * Uses the is prefix for the single boolean; the value is false until it is set or read from a
     * Parcel carrying a nonzero byte.
     */
    public boolean isReg1Registered() {
        return reg1Registered;
    }

    /**
     * Setters store their argument as-is, with no trimming or validation; passing null clears the
     * field, and the change shows up in the next writeToParcel.
     */
    public void setAboutFamily(String aboutFamily) {
        this.aboutFamily = aboutFamily;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    /**
     * Setting age does not touch dob, fromAge or toAge.
     */
    public void setAge(String age) {
        this.age = age;
    }

    public void setAncestralOrigin(String ancestralOrigin) {
        this.ancestralOrigin = ancestralOrigin;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    public void setAnnualIncomeCode(String annualIncomeCode) {
        this.annualIncomeCode = annualIncomeCode;
    }

    /**
     * Sets baptised only; baptisedCode keeps its old value until setBaptisedCode is called.
     */
    public void setBaptised(String baptised) {
        this.baptised = baptised;
    }

    public void setBaptisedCode(String baptisedCode) {
        this.baptisedCode = baptisedCode;
    }

    public void setBioData(String bioData) {
        this.bioData = bioData;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public void setBodyTypeCode(String bodyTypeCode) {
        this.bodyTypeCode = bodyTypeCode;
    }

    /**
     * Writes only bothParentsZarathushtri; setBothParentsZarathustri, just below, writes a
     * different field.
     */
    public void setBothParentsZarathushtri(String bothParentsZarathushtri) {
        this.bothParentsZarathushtri = bothParentsZarathushtri;
    }

    public void setBothParentsZarathustri(String bothParentsZarathustri) {
        this.bothParentsZarathustri = bothParentsZarathustri;
    }

    public void setBothersMarried(String bothersMarried) {
        this.bothersMarried = bothersMarried;
    }

    public void setBrothers(String brothers) {
        this.brothers = brothers;
    }

    /**
     * The method and parameter use the Marrige spelling but assign cannotWorkAfterMarriage.
     */
    public void setCannotWorkAfterMarrige(String cannotWorkAfterMarrige) {
        this.cannotWorkAfterMarriage = cannotWorkAfterMarrige;
    }

    public void setCannotWorkAfterMarrigeCode(String cannotWorkAfterMarrigeCode) {
        this.cannotWorkAfterMarriageCode = cannotWorkAfterMarrigeCode;
    }

    /**
     * Does not reset subCaste or subCasteCode, so an earlier sub-caste stays alongside a new caste
     * unless it is also set.
     */
    public void setCaste(String caste) {
        this.caste = caste;
    }

    public void setCasteCode(String casteCode) {
        this.casteCode = casteCode;
    }

    /**
     * Leaves cityCode, state and stateCode unchanged.
     */
    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCollegeInstitute(String collegeInstitute) {
        this.collegeInstitute = collegeInstitute;
    }

    public void setCollegeInstituteCode(String collegeInstituteCode) {
        this.collegeInstituteCode = collegeInstituteCode;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setComplexion(String complexion) {
        this.complexion = complexion;
    }

    public void setComplexionCode(String complexionCode) {
        this.complexionCode = complexionCode;
    }

    /**
     * Changing countryCode leaves countryCodeName and countryName unchanged, so the caller must
     * keep them consistent.
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryCodeName(String countryCodeName) {
        this.countryCodeName = countryCodeName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryOfBirthCode(String countryOfBirthCode) {
        this.countryOfBirthCode = countryOfBirthCode;
    }

    /**
     * Leaves countryOfResidenceCode, state and city unchanged.
     */
    public void setCountryOfResidence(String countryOfResidence) {
        this.countryOfResidence = countryOfResidence;
    }

    public void setCountryOfResidenceCode(String countryOfResidenceCode) {
        this.countryOfResidenceCode = countryOfResidenceCode;
    }

    public void setCountry_of_birth(String country_of_birth) {
        this.country_of_birth = country_of_birth;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Assigns currentPassword only; password keeps its previous value.
     */
    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setDesignationCode(String designationCode) {
        this.designationCode = designationCode;
    }

    /**
     * dob is stored as given; with no parsing, an invalid date is accepted.
     */
    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setDoicese(String doicese) {
        this.doicese = doicese;
    }

    public void setDoiceseCode(String doiceseCode) {
        this.doiceseCode = doiceseCode;
    }

    public void setDrinkingHabits(String drinkingHabits) {
        this.drinkingHabits = drinkingHabits;
    }

    public void setDrinkingHabitsCode(String drinkingHabitsCode) {
        this.drinkingHabitsCode = drinkingHabitsCode;
    }

    public void setEatingHabits(String eatingHabits) {
        this.eatingHabits = eatingHabits;
    }

    public void setEatingHabitsCode(String eatingHabitsCode) {
        this.eatingHabitsCode = eatingHabitsCode;
    }

    /**
     * Stores emailId with no format check; an empty string and null are both accepted.
     */
    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public void setEmployedIn(String employedIn) {
        this.employedIn = employedIn;
    }

    public void setEmployedInCode(String employedInCode) {
        this.employedInCode = employedInCode;
    }

    /**
     * Writes expereinceInYear; experience and experienceInMonths are not recalculated.
     */
    public void setExpereinceInYear(String expereinceInYear) {
        this.expereinceInYear = expereinceInYear;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public void setExperienceInMonths(String experienceInMonths) {
        this.experienceInMonths = experienceInMonths;
    }

    public void setFamilyStatus(String familyStatus) {
        this.familyStatus = familyStatus;
    }

    public void setFamilyStatusCode(String familyStatusCode) {
        this.familyStatusCode = familyStatusCode;
    }

    public void setFamilyType(String familyType) {
        this.familyType = familyType;
    }

    public void setFamilyTypeCode(String familyTypeCode) {
        this.familyTypeCode = familyTypeCode;
    }

    public void setFamilyValues(String familyValues) {
        this.familyValues = familyValues;
    }

    public void setFamilyValuesCode(String familyValuesCode) {
        this.familyValuesCode = familyValuesCode;
    }

    public void setFasting(String fasting) {
        this.fasting = fasting;
    }

    public void setFastingCode(String fastingCode) {
        this.fastingCode = fastingCode;
    }

    public void setFathersOccupation(String fathersOccupation) {
        this.fathersOccupation = fathersOccupation;
    }

    public void setFathersOccupationCode(String fathersOccupationCode) {
        this.fathersOccupationCode = fathersOccupationCode;
    }

    public void setFieldOfStudy(String fieldOfStudy) {
        this.fieldOfStudy = fieldOfStudy;
    }

    public void setFieldOfStudyCode(String fieldOfStudyCode) {
        this.fieldOfStudyCode = fieldOfStudyCode;
    }

    /**
     * No check against toAge, so a fromAge larger than toAge is accepted and parcelled unchanged.
     */
    public void setFromAge(String fromAge) {
        this.fromAge = fromAge;
    }

    /**
     * Does not update fromHeightCode; the range end and its code are set separately.
     */
    public void setFromHeight(String fromHeight) {
        this.fromHeight = fromHeight;
    }

    public void setFromHeightCode(String fromHeightCode) {
        this.fromHeightCode = fromHeightCode;
    }

    public void setFromWeight(String fromWeight) {
        this.fromWeight = fromWeight;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Changes gender alone; genderCode must be set separately if it should match.
     */
    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setGenderCode(String genderCode) {
        this.genderCode = genderCode;
    }

    public void setGotraOrGothram(String gotraOrGothram) {
        this.gotraOrGothram = gotraOrGothram;
    }

    public void setHavingChildren(String havingChildren) {
        this.havingChildren = havingChildren;
    }

    /**
     * Independent of fromHeight and toHeight; the range is not adjusted.
     */
    public void setHeight(String height) {
        this.height = height;
    }

    public void setHeightCode(String heightCode) {
        this.heightCode = heightCode;
    }

    public void setHighestQualification(String highestQualification) {
        this.highestQualification = highestQualification;
    }

    public void setHighestQualificationCode(String highestQualificationCode) {
        this.highestQualificationCode = highestQualificationCode;
    }

    /**
     * Sets hijabAfetMarriageCode, the partner of hijabAfterMarriage.
     */
    public void setHijabAfetMarriageCode(String hijabAfetMarriageCode) {
        this.hijabAfetMarriageCode = hijabAfetMarriageCode;
    }

    public void setHijabAfterMarriage(String hijabAfterMarriage) {
        this.hijabAfterMarriage = hijabAfterMarriage;
    }

    public void setHoroscopeCode(String horoscopeCode) {
        this.horoscopeCode = horoscopeCode;
    }

    public void setHoroscopeRequired(String horoscopeRequired) {
        this.horoscopeRequired = horoscopeRequired;
    }

    /**
     * Does not touch photoId or any userImageId field.
     */
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setIndiaTimesId(String indiaTimesId) {
        this.indiaTimesId = indiaTimesId;
    }

    public void setInterestedInSpellingTheGospel(String interestedInSpellingTheGospel) {
        this.interestedInSpellingTheGospel = interestedInSpellingTheGospel;
    }

    public void setInterestedInSpellingTheGospelCode(String interestedInSpellingTheGospelCode) {
        this.interestedInSpellingTheGospelCode = interestedInSpellingTheGospelCode;
    }

    public void setLanguageKnown(String languageKnown) {
        this.languageKnown = languageKnown;
    }

    public void setLanguageKnownCode(String languageKnownCode) {
        this.languageKnownCode = languageKnownCode;
    }

    public void setLivingWith(String livingWith) {
        this.livingWith = livingWith;
    }

    public void setLivingWithParents(String livingWithParents) {
        this.livingWithParents = livingWithParents;
    }

    public void setLivingWithParentsCode(String livingWithParentsCode) {
        this.livingWithParentsCode = livingWithParentsCode;
    }

    /**
     * locationCode is not updated along with location.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public void setManglik(String manglik) {
        this.manglik = manglik;
    }

    public void setManglikCode(String manglikCode) {
        this.manglikCode = manglikCode;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    /**
     * Assigns maritalStatusCode; the method and parameter keep the Staus spelling.
     */
    public void setMaritalStausCode(String maritalStausCode) {
        this.maritalStatusCode = maritalStausCode;
    }

    /**
     * Sets mathhabCode only; maththab has its own setter just below.
     */
    public void setMathhabCode(String mathhabCode) {
        this.mathhabCode = mathhabCode;
    }

    public void setMaththab(String maththab) {
        this.maththab = maththab;
    }

    public void setMoreDescriptiveText(String moreDescriptiveText) {
        this.moreDescriptiveText = moreDescriptiveText;
    }

    public void setMotherOccupation(String motherOccupation) {
        this.motherOccupation = motherOccupation;
    }

    /**
     * Assigns motherTongueCode through the TOngue-spelled method and parameter.
     */
    public void setMotherTOngueCode(String motherTOngueCode) {
        this.motherTongueCode = motherTOngueCode;
    }

    public void setMotherTongue(String motherTongue) {
        this.motherTongue = motherTongue;
    }

    public void setMothersOccupationCode(String mothersOccupationCode) {
        this.mothersOccupationCode = mothersOccupationCode;
    }

    public void setNakshatra(String nakshatra) {
        this.nakshatra = nakshatra;
    }

    public void setNakshatraCode(String nakshatraCode) {
        this.nakshatraCode = nakshatraCode;
    }

    public void setNamaz(String namaz) {
        this.namaz = namaz;
    }

    public void setNamazCode(String namazCode) {
        this.namazCode = namazCode;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setOccupationCode(String occupationCode) {
        this.occupationCode = occupationCode;
    }

    public void setOfferTitheRegularly(String offerTitheRegularly) {
        this.offerTitheRegularly = offerTitheRegularly;
    }

    public void setOfferTitheRegularlyCode(String offerTitheRegularlyCode) {
        this.offerTitheRegularlyCode = offerTitheRegularlyCode;
    }

    public void setOther(String other) {
        this.other = other;
    }

    /**
     * Assigns otherFieldOfStudy through the Studdy-spelled method and parameter.
     */
    public void setOtherFieldOfStuddy(String otherFieldOfStuddy) {
        this.otherFieldOfStudy = otherFieldOfStuddy;
    }

    public void setOtherQualification(String otherQualification) {
        this.otherQualification = otherQualification;
    }

    /**
     * Assigns password only; currentPassword is untouched.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Stores the number text exactly; countryCode is not prefixed.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public void setPlace_of_birth(String place_of_birth) {
        this.place_of_birth = place_of_birth;
    }

    public void setPlace_of_birthCode(String place_of_birthCode) {
        this.place_of_birthCode = place_of_birthCode;
    }

    public void setProfileCreatedFor(String profileCreatedFor) {
        this.profileCreatedFor = profileCreatedFor;
    }

    public void setProfileCreatedForCode(String profileCreatedForCode) {
        this.profileCreatedForCode = profileCreatedForCode;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public void setQuran(String quran) {
        this.quran = quran;
    }

    public void setQuranCode(String quranCode) {
        this.quranCode = quranCode;
    }

    public void setRashiOrMoonshine(String rashiOrMoonshine) {
        this.rashiOrMoonshine = rashiOrMoonshine;
    }

    public void setRashiOrMoonshineCode(String rashiOrMoonshineCode) {
        this.rashiOrMoonshineCode = rashiOrMoonshineCode;
    }

    public void setReadBibleEveryday(String readBibleEveryday) {
        this.readBibleEveryday = readBibleEveryday;
    }

    public void setReadBibleEverydayCode(String readBibleEverydayCode) {
        this.readBibleEverydayCode = readBibleEverydayCode;
    }

    /**
     * The only primitive setter; true is parcelled as byte 1 and false as byte 0.
     */
    public void setReg1Registered(boolean reg1Registered) {
        this.reg1Registered = reg1Registered;
    }

    /**
     * Does not clear any other field; values set earlier stay and are still parcelled.
     */
    public void setReligion(String religion) {
        this.religion = religion;
    }

    public void setReligionCode(String religionCode) {
        this.religionCode = religionCode;
    }

    public void setSisters(String sisters) {
        this.sisters = sisters;
    }

    public void setSistersMarried(String sistersMarried) {
        this.sistersMarried = sistersMarried;
    }

    public void setSmokingHabits(String smokingHabits) {
        this.smokingHabits = smokingHabits;
    }

    public void setSmokingHabitsCode(String smokingHabitsCode) {
        this.smokingHabitsCode = smokingHabitsCode;
    }

    public void setSpclCase(String spclCase) {
        this.spclCase = spclCase;
    }

    public void setSpclCaseCode(String spclCaseCode) {
        this.spclCaseCode = spclCaseCode;
    }

    public void setSpeakUrdu(String speakUrdu) {
        this.speakUrdu = speakUrdu;
    }

    public void setSpeakUrduCode(String speakUrduCode) {
        this.speakUrduCode = speakUrduCode;
    }

    /**
     * Leaves stateCode, city and cityCode as they were.
     */
    public void setState(String state) {
        this.state = state;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public void setSubCaste(String subCaste) {
        this.subCaste = subCaste;
    }

    public void setSubCasteCode(String subCasteCode) {
        this.subCasteCode = subCasteCode;
    }

    public void setSunnahBeared(String sunnahBeared) {
        this.sunnahBeared = sunnahBeared;
    }

    public void setSunnahBearedCode(String sunnahBearedCode) {
        this.sunnahBearedCode = sunnahBearedCode;
    }

    public void setSunnahCap(String sunnahCap) {
        this.sunnahCap = sunnahCap;
    }

    public void setSunnahCapCode(String sunnahCapCode) {
        this.sunnahCapCode = sunnahCapCode;
    }

    public void setTimeOfBirth(String timeOfBirth) {
        this.timeOfBirth = timeOfBirth;
    }

    /**
     * No check against fromAge; for example, fromAge "30" with toAge "25" is stored and parcelled
     * unchanged.
     */
    public void setToAge(String toAge) {
        this.toAge = toAge;
    }

    public void setToHeight(String toHeight) {
        this.toHeight = toHeight;
    }

    public void setToHeightCode(String toHeightCode) {
        this.toHeightCode = toHeightCode;
    }

    public void setToWeight(String toWeight) {
        this.toWeight = toWeight;
    }

    /**
     * Takes a String, so any text or null is stored; there is no boolean overload.
     */
    public void setTrueCallerVerified(String trueCallerVerified) {
        this.trueCallerVerified = trueCallerVerified;
    }

    public void setUmrah(String umrah) {
        this.umrah = umrah;
    }

    public void setUmrahCode(String umrahCode) {
        this.umrahCode = umrahCode;
    }

    /**
     * Sets only the number; the Pic and Type of the same group have their own setters.
     */
    public void setUserAddressIdNumber(String userAddressIdNumber) {
        this.userAddressIdNumber = userAddressIdNumber;
    }

    public void setUserAddressIdPic(String userAddressIdPic) {
        this.userAddressIdPic = userAddressIdPic;
    }

    public void setUserAddressIdType(String userAddressIdType) {
        this.userAddressIdType = userAddressIdType;
    }

    public void setUserImageIdNumber(String userImageIdNumber) {
        this.userImageIdNumber = userImageIdNumber;
    }

    public void setUserImageIdPic(String userImageIdPic) {
        this.userImageIdPic = userImageIdPic;
    }

    public void setUserImageIdType(String userImageIdType) {
        this.userImageIdType = userImageIdType;
    }

    /**
     * Stored as text; weightUnit is not applied.
     */
    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setWeightCode(String weightCode) {
        this.weightCode = weightCode;
    }

    /**
     * Does not alter weight or weightCode; the unit is kept as its own pair with weightUnitCode.
     */
    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public void setWeightUnitCode(String weightUnitCode) {
        this.weightUnitCode = weightUnitCode;
    }

    public void setZakat(String zakat) {
        this.zakat = zakat;
    }

    public void setZakatCode(String zakatCode) {
        this.zakatCode = zakatCode;
    }

    public void setZarathushtri(String zarathushtri) {
        this.zarathushtri = zarathushtri;
    }

    /**
     * Last setter; zarathustriCode pairs with zarathushtri, and the two names differ in spelling.
     */
    public void setZarathustriCode(String zarathustriCode) {
        this.zarathustriCode = zarathustriCode;
    }

    /**
     * Returns 0, meaning no special objects such as file descriptors are written; the content is
     * only strings and one byte.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flattens the object into dest in the fixed sequence the Parcel constructor reads; flags is
     * ignored, so every write mode produces the same data. There are 169 writes: 168 strings, with
     * the boolean as the 47th value. A field added to the class is not parcelled until it gets a
     * write here and a read at the same position in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields are written as null and read back as null
        // rather than failing.
        dest.writeString(trueCallerVerified);
        dest.writeString(userImageIdPic);
        dest.writeString(userImageIdType);
        dest.writeString(userImageIdNumber);
        dest.writeString(userAddressIdPic);
        dest.writeString(userAddressIdType);
        dest.writeString(userAddressIdNumber);
        dest.writeString(imageName);
        // photoId is written ninth, before the three other fields, matching the constructor.
        dest.writeString(photoId);
        dest.writeString(otherQualification);
        dest.writeString(otherFieldOfStudy);
        dest.writeString(other);
        // Five values, then their five codes, the same split the constructor expects.
        dest.writeString(cannotWorkAfterMarriage);
        dest.writeString(sunnahBeared);
        dest.writeString(sunnahCap);
        dest.writeString(languageKnown);
        dest.writeString(weightUnit);
        dest.writeString(cannotWorkAfterMarriageCode);
        dest.writeString(sunnahBearedCode);
        dest.writeString(sunnahCapCode);
        dest.writeString(languageKnownCode);
        dest.writeString(weightUnitCode);
        dest.writeString(fromAge);
        dest.writeString(toAge);
        dest.writeString(indiaTimesId);
        dest.writeString(profileId);
        dest.writeString(timeOfBirth);
        dest.writeString(age);
        dest.writeString(location);
        dest.writeString(locationCode);
        dest.writeString(weight);
        dest.writeString(weightCode);
        dest.writeString(fromWeight);
        dest.writeString(toWeight);
        // toHeight precedes fromHeight here and in the constructor; swapping only one side would
        // exchange the two range ends.
        dest.writeString(toHeight);
        dest.writeString(fromHeight);
        dest.writeString(toHeightCode);
        dest.writeString(fromHeightCode);
        dest.writeString(emailId);
        dest.writeString(password);
        dest.writeString(currentPassword);
        dest.writeString(phoneNum);
        dest.writeString(profileCreatedFor);
        dest.writeString(profileCreatedForCode);
        dest.writeString(gender);
        dest.writeString(genderCode);
        // The boolean is encoded as one byte, 1 for true and 0 for false; the constructor turns
        // any nonzero byte back into true, so this write and that read must both stay 47th.
        dest.writeByte((byte) (reg1Registered ? 1 : 0));
        dest.writeString(countryCodeName);
        dest.writeString(countryName);
        dest.writeString(countryCode);
        dest.writeString(pinCode);
        dest.writeString(fullName);
        dest.writeString(dob);
        dest.writeString(height);
        dest.writeString(heightCode);
        dest.writeString(spclCase);
        dest.writeString(spclCaseCode);
        dest.writeString(bioData);
        dest.writeString(religion);
        dest.writeString(religionCode);
        dest.writeString(caste);
        dest.writeString(casteCode);
        dest.writeString(subCaste);
        dest.writeString(subCasteCode);
        dest.writeString(motherTongue);
        dest.writeString(motherTongueCode);
        dest.writeString(maritalStatus);
        dest.writeString(maritalStatusCode);
        dest.writeString(havingChildren);
        dest.writeString(livingWith);
        dest.writeString(manglik);
        dest.writeString(manglikCode);
        dest.writeString(smokingHabits);
        dest.writeString(smokingHabitsCode);
        dest.writeString(drinkingHabits);
        dest.writeString(drinkingHabitsCode);
        dest.writeString(eatingHabits);
        dest.writeString(eatingHabitsCode);
        dest.writeString(complexion);
        dest.writeString(complexionCode);
        dest.writeString(bodyType);
        dest.writeString(bodyTypeCode);
        dest.writeString(highestQualification);
        dest.writeString(highestQualificationCode);
        dest.writeString(fieldOfStudy);
        dest.writeString(fieldOfStudyCode);
        dest.writeString(moreDescriptiveText);
        dest.writeString(employedIn);
        dest.writeString(employedInCode);
        dest.writeString(collegeInstitute);
        dest.writeString(collegeInstituteCode);
        dest.writeString(occupation);
        dest.writeString(occupationCode);
        dest.writeString(designation);
        dest.writeString(designationCode);
        dest.writeString(currency);
        dest.writeString(currencyCode);
        dest.writeString(annualIncome);
        dest.writeString(annualIncomeCode);
        dest.writeString(countryOfResidence);
        dest.writeString(countryOfResidenceCode);
        dest.writeString(state);
        dest.writeString(stateCode);
        dest.writeString(city);
        dest.writeString(cityCode);
        dest.writeString(aboutMe);
        dest.writeString(companyName);
        dest.writeString(experience);
        dest.writeString(expereinceInYear);
        dest.writeString(experienceInMonths);
        dest.writeString(gotraOrGothram);
        dest.writeString(nakshatra);
        dest.writeString(nakshatraCode);
        dest.writeString(rashiOrMoonshine);
        dest.writeString(rashiOrMoonshineCode);
        dest.writeString(horoscopeRequired);
        dest.writeString(horoscopeCode);
        dest.writeString(place_of_birth);
        dest.writeString(place_of_birthCode);
        dest.writeString(country_of_birth);
        dest.writeString(countryOfBirthCode);
        // maththab, then mathhabCode: the constructor relies on this adjacency to line up the two
        // spellings.
        dest.writeString(maththab);
        dest.writeString(mathhabCode);
        dest.writeString(speakUrdu);
        dest.writeString(speakUrduCode);
        dest.writeString(namaz);
        dest.writeString(namazCode);
        dest.writeString(zakat);
        dest.writeString(zakatCode);
        dest.writeString(fasting);
        dest.writeString(fastingCode);
        dest.writeString(umrah);
        dest.writeString(umrahCode);
        dest.writeString(quran);
        dest.writeString(quranCode);
        dest.writeString(hijabAfterMarriage);
        dest.writeString(hijabAfetMarriageCode);
        dest.writeString(doicese);
        dest.writeString(doiceseCode);
        dest.writeString(baptised);
        dest.writeString(baptisedCode);
        dest.writeString(readBibleEveryday);
        dest.writeString(readBibleEverydayCode);
        dest.writeString(offerTitheRegularly);
        dest.writeString(offerTitheRegularlyCode);
        dest.writeString(interestedInSpellingTheGospel);
        dest.writeString(interestedInSpellingTheGospelCode);
        // zarathushtri, zarathustriCode and the two bothParents strings go out as four consecutive
        // values.
        dest.writeString(zarathushtri);
        dest.writeString(zarathustriCode);
        dest.writeString(bothParentsZarathushtri);
        dest.writeString(bothParentsZarathustri);
        dest.writeString(fathersOccupation);
        dest.writeString(fathersOccupationCode);
        dest.writeString(motherOccupation);
        dest.writeString(mothersOccupationCode);
        // The brothers pair, then the sisters pair in reversed order with sistersMarried before
        // sisters, exactly as the constructor reads them.
        dest.writeString(brothers);
        dest.writeString(bothersMarried);
        dest.writeString(sistersMarried);
        dest.writeString(sisters);
        dest.writeString(livingWithParents);
        dest.writeString(livingWithParentsCode);
        dest.writeString(ancestralOrigin);
        dest.writeString(familyValues);
        dest.writeString(familyValuesCode);
        dest.writeString(familyType);
        dest.writeString(familyTypeCode);
        dest.writeString(familyStatus);
        dest.writeString(familyStatusCode);
        // aboutFamily is the last write; a new field appended after it must also be read after
        // aboutFamily in the constructor.
        dest.writeString(aboutFamily);
    }
}
