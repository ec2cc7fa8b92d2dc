/*
 * Shows a read-only details screen for one profile passed in through the launching Intent.
 * onCreate reads three extras: a profile-type flag, a serialized ProfileDTO and a user name for
 * the action bar title. It then binds the widgets in initializeView and fills them in
 * generateAllViews. That order is required because generateAllViews writes to the fields that
 * initializeView assigns. For most attributes an empty value hides the text and its icon, while
 * the lifestyle icons swap drawables instead; each resume reports the screen name through
 * StaticMethods.GAUpdate.
 */
package com.cytavia.simplymarry;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvito.sm.model.ProfileDTO;

public class NewAboutActivity extends AppCompatActivity {

    /**
     * Text views bound in initializeView; apart from knowHimBetterText and aboutView, each one
     * pairs with an icon field on the same topic below.
     */
    TextView knowHimBetterText, birthdayText, maritalStatusText, religionText,
            casteText, heightText, createdForText, motherTongueText, weightText,
            educationText, residenceText, occupationText, employedText, annualIncomeText, aboutView, livingWithText, manglikText, complexionText, handicapText;

    /**
     * Icons paired with the text rows; for most rows generateAllViews hides the icon together with
     * its text when the value is missing.
     */
    ImageView birthdayIcon, heightIcon, maritalStatusIcon, createdForIcon, languageIcon, religionIcon, casteIcon,
            weightIcon, educationIcon, residenceIcon, occupationIcon, employedIcon, annualIncomeIcon, livingWithIcon, manglikIcon, complexionIcon, handicapIcon;

    /**
     * Lifestyle icons that are never hidden; generateAllViews picks one of two drawables for each
     * based on the profile value.
     */
    ImageView vegetarianIcon, drinkingIcon, smokingIcon;

    /**
     * Becomes true only when the "profileType" extra equals "profileTypeSelf" ignoring case;
     * otherwise it stays false, including when the extra is absent.
     */
    boolean isSelfProfile = false;

    /**
     * Deserialized from the Intent extras in onCreate; it must be non-null before
     * generateAllViews, which calls getUserProfile on it for every attribute.
     */
    ProfileDTO profile;

    /**
     * Values copied out of the user profile in generateAllViews, except userName, which comes from
     * the "USERNAME" extra.
     */
    String userName, maritalStatus, createdBy, height, weight, complexion, bodyType,
            religion, motherTongue, caste, age, highestQualification, employedIn, occupation, city,
            annualIncome, manglik, smoking, drinking, eating, aboutText, specialCase, aboutMyFamily;

    /**
     * Reads each attribute from profile.getUserProfile() and applies one rule: a non-null,
     * non-empty string is shown, otherwise the text and its icon are set to GONE so the row takes
     * no space. For example, a height of "" collapses both heightText and heightIcon. The
     * exceptions are mother tongue, caste, the family row and the lifestyle icons.
     */
    private void generateAllViews() {

        maritalStatus = profile.getUserProfile().getMaritalStatus();
        createdBy = profile.getUserProfile().getCreatedBy();

        if (maritalStatus != null && !maritalStatus.equals("")) {
            maritalStatusText.setText(maritalStatus);
        } else {
            maritalStatusText.setVisibility(View.GONE);
            maritalStatusIcon.setVisibility(View.GONE);
        }

        if (createdBy != null && !createdBy.equals("")) {
            createdForText.setText(createdBy);
        } else {
            createdForText.setVisibility(View.GONE);
            createdForIcon.setVisibility(View.GONE);
        }


        height = profile.getUserProfile().getHeight();
        weight = profile.getUserProfile().getWeight();
        complexion = profile.getUserProfile().getComplexion();
        bodyType = profile.getUserProfile().getBodyType();
        specialCase = profile.getUserProfile().getSpecialCase();


        if (height != null && !height.equals("")) {
            heightText.setText(height);
        } else {
            heightText.setVisibility(View.GONE);
            heightIcon.setVisibility(View.GONE);
        }

        if (weight != null && !weight.equals("")) {
            weightText.setText(weight);
        } else {
            weightText.setVisibility(View.GONE);
            weightIcon.setVisibility(View.GONE);
        }

        if (complexion != null && !complexion.equals("")) {
            complexionText.setText(complexion);
        } else {
            complexionText.setVisibility(View.GONE);
            complexionIcon.setVisibility(View.GONE);
        }


        // The special-case value is displayed in the handicap row.
        if (specialCase != null && !specialCase.equals("")) {
            handicapText.setText(specialCase);
        } else {
            handicapText.setVisibility(View.GONE);
            handicapIcon.setVisibility(View.GONE);
        }


        highestQualification = profile.getUserProfile().getHighestQualification();
        employedIn = profile.getUserProfile().getEmployedIn();
        occupation = profile.getUserProfile().getOccupation();
        annualIncome = profile.getUserProfile().getAnnualIncome();
        city = profile.getUserProfile().getCity();

        // The city is displayed in the residence row.
        if (city != null && !city.equals("")) {
            residenceText.setText(city);
        } else {
            residenceIcon.setVisibility(View.GONE);
            residenceText.setVisibility(View.GONE);
        }


        if (highestQualification != null && !highestQualification.equals("")) {
            educationText.setText(highestQualification);
        } else {
            educationText.setVisibility(View.GONE);
            educationIcon.setVisibility(View.GONE);
        }

        if (employedIn != null && !employedIn.equals("")) {
            employedText.setText(employedIn);
        } else {
            employedText.setVisibility(View.GONE);
            employedIcon.setVisibility(View.GONE);
        }

        if (occupation != null && !occupation.equals("")) {
            occupationText.setText(occupation);
        } else {
            occupationText.setVisibility(View.GONE);
            occupationIcon.setVisibility(View.GONE);
        }

        if (annualIncome != null && !annualIncome.equals("")) {
            annualIncomeText.setText(annualIncome);
        } else {
            annualIncomeText.setVisibility(View.GONE);
            annualIncomeIcon.setVisibility(View.GONE);
        }


        religion = profile.getUserProfile().getReligion();
        motherTongue = profile.getUserProfile().getMotherTongue();
        caste = profile.getUserProfile().getCaste();
        manglik = profile.getUserProfile().getManglik();

        if (religion != null && !religion.equals("")) {
            religionText.setText(religion);
        } else {
            religionText.setVisibility(View.GONE);
            religionIcon.setVisibility(View.GONE);

        }

        // Mother tongue and caste have no else branch, so when empty their views stay visible and
        // keep whatever text the layout gave them.
        if (motherTongue != null && !motherTongue.equals("")) {
            motherTongueText.setText(motherTongue);
        }

        if (caste != null && !caste.equals("")) {
            casteText.setText(caste);
        }

        if (manglik != null && !manglik.equals("")) {
            manglikText.setText(manglik);
        } else {
            manglikText.setVisibility(View.GONE);
            manglikIcon.setVisibility(View.GONE);
        }

        age = profile.getUserProfile().getAge();

        // The age string is displayed in the birthday row.
        if (age != null && !age.equals("")) {
            birthdayText.setText(age);
        } else {
            birthdayText.setVisibility(View.GONE);
            birthdayIcon.setVisibility(View.GONE);
        }


        aboutMyFamily = profile.getUserProfile().getAboutMyFamily();
        // The family description is displayed in the living-with row.
        if (aboutMyFamily != null && !aboutMyFamily.equals("")) {
            livingWithText.setText(aboutMyFamily);
        } else {
            // Unlike the other rows, the text is cleared and made INVISIBLE rather than GONE, so
            // it still occupies its layout space while only its icon collapses.
            livingWithText.setText("");
            livingWithText.setVisibility(View.INVISIBLE);
            livingWithIcon.setVisibility(View.GONE);
        }


        smoking = profile.getUserProfile().getSmoking();
        drinking = profile.getUserProfile().getDrinking();
        eating = profile.getUserProfile().getEating();


        // Only the exact, case-sensitive string "No" selects no_smoking; any other non-null value,
        // such as "no" or "Occasionally", selects smoking, and null leaves the layout's drawable
        // untouched.
        if (smoking != null) {
            if (smoking.equals("No")) {
                smokingIcon.setImageResource(R.drawable.no_smoking);
            } else {
                smokingIcon.setImageResource(R.drawable.smoking);
            }

        }

        // Same rule as smoking: only the exact "No" picks no_drink, and a null value keeps the
        // layout's drawable.
        if (drinking != null) {
            if (drinking.equals("No")) {
                drinkingIcon.setImageResource(R.drawable.no_drink);
            } else {
                drinkingIcon.setImageResource(R.drawable.drink);
            }
        }

        if (eating != null) {

            // Only the exact "Vegetarian" picks veg; "vegetarian" in lower case or any other diet
            // value picks non_veg.
            if (eating.equals("Vegetarian")) {
                vegetarianIcon.setImageResource(R.drawable.veg);
            } else {
                vegetarianIcon.setImageResource(R.drawable.non_veg);
            }

        }


        aboutText = profile.getUserProfile().getAboutText();
        // aboutView has no icon, so only the text itself is hidden.
        if (aboutText != null && !aboutText.equals("")) {
            aboutView.setText(aboutText);
        } else {
            aboutView.setVisibility(View.GONE);
        }


    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; each cast
     * assumes the view with that id in activity_new_about2 is of that widget type.
     */
    private void initializeView() {

        knowHimBetterText = (TextView) findViewById(R.id.txtKnowHimbetter);
        birthdayText = (TextView) findViewById(R.id.txtBirthday);
        maritalStatusText = (TextView) findViewById(R.id.txtMaritalStatus);
        religionText = (TextView) findViewById(R.id.txtReligion);
        casteText = (TextView) findViewById(R.id.txtCaste);
        heightText = (TextView) findViewById(R.id.txtHeight);
        createdForText = (TextView) findViewById(R.id.txtCreatedFor);
        motherTongueText = (TextView) findViewById(R.id.txtMotherTongue);
        weightText = (TextView) findViewById(R.id.txtWeight);
        educationText = (TextView) findViewById(R.id.txtEducation);
        residenceText = (TextView) findViewById(R.id.txtResidence);
        occupationText = (TextView) findViewById(R.id.txtOccupation);
        employedText = (TextView) findViewById(R.id.txtEmplyed);
        annualIncomeText = (TextView) findViewById(R.id.txtAnnualIncome);
        aboutView = (TextView) findViewById(R.id.txtAboutText);
        livingWithText = (TextView) findViewById(R.id.txtLivingWith);
        manglikText = (TextView) findViewById(R.id.txtManglik);
        complexionText = (TextView) findViewById(R.id.txtComplexion);
        handicapText = (TextView) findViewById(R.id.txtHandicap);


        birthdayIcon = (ImageView) findViewById(R.id.ic_birthday);
        heightIcon = (ImageView) findViewById(R.id.ic_height);
        maritalStatusIcon = (ImageView) findViewById(R.id.ic_marital_status);
        createdForIcon = (ImageView) findViewById(R.id.ic_profileCreatedFor);
        religionIcon = (ImageView) findViewById(R.id.ic_religion);
        languageIcon = (ImageView) findViewById(R.id.ic_language);
        casteIcon = (ImageView) findViewById(R.id.ic_caste);
        weightIcon = (ImageView) findViewById(R.id.ic_weight);
        educationIcon = (ImageView) findViewById(R.id.ic_education);
        residenceIcon = (ImageView) findViewById(R.id.ic_residence);
        occupationIcon = (ImageView) findViewById(R.id.ic_occupation);
        employedIcon = (ImageView) findViewById(R.id.ic_employed);
        annualIncomeIcon = (ImageView) findViewById(R.id.ic_annual_income);
        livingWithIcon = (ImageView) findViewById(R.id.ic_livingWith);
        manglikIcon = (ImageView) findViewById(R.id.ic_manglik);
        complexionIcon = (ImageView) findViewById(R.id.ic_complexion);
        handicapIcon = (ImageView) findViewById(R.id.ic_handicap);

        vegetarianIcon = (ImageView) findViewById(R.id.ic_vegetarian);
        drinkingIcon = (ImageView) findViewById(R.id.ic_drinking);
        smokingIcon = (ImageView) findViewById(R.id.ic_smoking);

    }

    /**
     * Replaces the action bar title with the given name, shown instead of the default activity
     * label.
     */
    private void setUserNameAsTitle(String userName) {
        getSupportActionBar().setTitle(userName);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shows the up arrow; a tap on it is handled by onSupportNavigateUp or by the
        // android.R.id.home case below.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_new_about2);


        // getExtras() is dereferenced directly here, so the launching Intent is expected to carry
        // extras. The comparison ignores case, so "PROFILETYPESELF" also sets the flag.
        String profileTypeFrom = getIntent().getExtras().getString("profileType");

        if (profileTypeFrom != null && "profileTypeSelf".equalsIgnoreCase(profileTypeFrom)) {
            this.isSelfProfile = true;
        }

        // The cast requires the "profileDtoObject" extra to hold a ProfileDTO; a value of another
        // type throws ClassCastException.
        profile = (ProfileDTO) getIntent().getExtras().getSerializable("profileDtoObject");

        if (getIntent().getExtras() != null) {
            userName = getIntent().getExtras().getString("USERNAME");
            // The title is changed only when a name was supplied; otherwise the action bar keeps
            // its default title.
            if (userName != null) {
                setUserNameAsTitle(userName);
            }
        }

        // Views must be bound before they are filled, and both steps need the layout set above.
        initializeView();
        generateAllViews();

        // Gender is compared ignoring case with "Male"; any other value, for example "Female" or
        // "", gives the "KNOW HER BETTER" heading, while a null gender throws.
        if (profile.getUserProfile().getGender().equalsIgnoreCase("Male"))
            knowHimBetterText.setText("KNOW HIM BETTER");
        else
            knowHimBetterText.setText("KNOW HER BETTER");


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the action bar up button, which goes back like the system back key;
        // returning true marks the event as consumed, and other items fall through to the default
        // handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to this screen from another activity reports
        // "NewAboutActivity" again.
        StaticMethods.GAUpdate(this, this.getClass().getSimpleName());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes the activity and returns true to mark the up navigation as handled.
        finish();
        return true;
    }
}
