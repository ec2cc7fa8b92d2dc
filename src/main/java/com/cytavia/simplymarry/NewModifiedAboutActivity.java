/*
 * Shows one member's profile as four card sections of icon-and-text grids, read from a ProfileDTO
 * passed in the launching intent. onCreate creates the four empty item lists, reads the extras,
 * binds the views in initializeView and only then calls generateAllViews, which needs both the
 * lists and the views to exist. generateAllViews turns each non-empty profile field into an
 * ImageDescriptionModel, sets each grid's height from its item count and attaches a
 * CustomImageWithTextAdapter; the education, lifestyle and family cards are hidden when they have
 * nothing to show. The heading above the family section is then chosen from the profile's gender.
 */
package com.cytavia.simplymarry;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.valvito.sm.model.ImageDescriptionModel;
import com.valvito.sm.model.ProfileDTO;
import com.valvito.sm.util.SMUtility;

import java.util.ArrayList;

public class NewModifiedAboutActivity extends AppCompatActivity {

    GridView basicGrid;
    GridView lifestyleGrid;
    GridView educationGrid;
    GridView familyGrid;
    CardView lifeStyleCard;
    CardView educationCard;
    CardView knowHimBetterCard;
    TextView aboutTextView;
    /**
     * The four item lists are created in onCreate and filled only by generateAllViews; each one is
     * handed to its grid's adapter, so its size also sets that grid's height.
     */
    ArrayList<ImageDescriptionModel> basicItems;
    ArrayList<ImageDescriptionModel> lifestyleItems;
    ArrayList<ImageDescriptionModel> educationItems;
    ArrayList<ImageDescriptionModel> familyItems;
    /**
     * userName and userAge come from the USERNAME and USERAGE extras and form the action bar
     * title, for example "Name, 28", only when both are present.
     */
    String userName;
    String userAge;
    String city;
    String createdBy;
    String age;
    String dateOfBirth;
    String maritalStatus;
    String weight;
    String residenceCity;
    String height;
    String bodyType;
    String motherTongue;
    String lastLogin;
    String religion;
    String caste;
    String complexion;
    String specialCase;
    String aboutMyFamily;
    String manglik;
    String timeOfBirth;
    String smoking, drinking, eating;
    String highestQualification;
    String fieldOfStudy;
    String employedIn;
    String occupation;
    String annualIncome;
    String aboutText;
    /**
     * Deserialized from the profileDtoObject extra; onCreate and generateAllViews read it through
     * getUserProfile with no null check, so the launching intent must supply it.
     */
    ProfileDTO profile;
    /**
     * True only when the profileType extra equals profileTypeSelf, ignoring case; any other or
     * missing value leaves it false.
     */
    boolean isSelfProfile = false;

    private TextView txtKnowHimBetter;

    /**
     * Copies the profile into the string fields, then fills and sizes the basic, education, family
     * and lifestyle grids in that order. A field counts as present when it is neither null nor
     * empty, and absent fields add no item. Calling it twice would append to the same lists,
     * because they are not cleared here.
     */
    private void generateAllViews() {

        ImageDescriptionModel item = new ImageDescriptionModel();

        //Basic Details
        lastLogin = profile.getUserProfile().getLastLogin();
        city = profile.getUserProfile().getCity();
        fieldOfStudy = profile.getUserProfile().getFieldOfStudy();
        bodyType = profile.getUserProfile().getBodyType();
        timeOfBirth = profile.getUserProfile().getTimeOfBirth();
        dateOfBirth = profile.getUserProfile().getDateOfBirth();
        maritalStatus = profile.getUserProfile().getMaritalStatus();
        createdBy = profile.getUserProfile().getCreatedBy();
        height = profile.getUserProfile().getHeight();
        weight = profile.getUserProfile().getWeight();

        complexion = profile.getUserProfile().getComplexion();
        bodyType = profile.getUserProfile().getBodyType();
        specialCase = profile.getUserProfile().getSpecialCase();


        highestQualification = profile.getUserProfile().getHighestQualification();
        employedIn = profile.getUserProfile().getEmployedIn();
        occupation = profile.getUserProfile().getOccupation();
        annualIncome = profile.getUserProfile().getAnnualIncome();
        // residenceCity is read from the same getCity value as city, and it is shown in the
        // education section rather than the basic one.
        residenceCity = profile.getUserProfile().getCity();

        religion = profile.getUserProfile().getReligion();
        motherTongue = profile.getUserProfile().getMotherTongue();
        caste = profile.getUserProfile().getCaste();
        manglik = profile.getUserProfile().getManglik();

        smoking = profile.getUserProfile().getSmoking();
        drinking = profile.getUserProfile().getDrinking();
        eating = profile.getUserProfile().getEating();
        aboutMyFamily = profile.getUserProfile().getAboutMyFamily();

        age = profile.getUserProfile().getAge();

        // Only the first 12 characters are shown; a shorter date is shown whole.
        if (dateOfBirth != null && !dateOfBirth.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(dateOfBirth.substring(0, Math.min(12, dateOfBirth.length())));
            item.setImageResource(R.drawable.birthday);
            basicItems.add(item);
        }

        // Items are added in this fixed order, which is the order the grid displays them.
        if (height != null && !height.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(height);
            item.setImageResource(R.drawable.height);
            basicItems.add(item);
        }
        if (maritalStatus != null && !maritalStatus.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(maritalStatus);
            item.setImageResource(R.drawable.ring);
            basicItems.add(item);
        }

        if (createdBy != null && !createdBy.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(createdBy);
            item.setImageResource(R.drawable.created_for);
            basicItems.add(item);
        }

        if (religion != null && !religion.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(religion);
            item.setImageResource(R.drawable.religion);
            basicItems.add(item);
        }

        if (motherTongue != null && !motherTongue.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(motherTongue);
            item.setImageResource(R.drawable.mother_tongue);
            basicItems.add(item);

        }

        if (caste != null && !caste.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(caste);
            item.setImageResource(R.drawable.caste);
            basicItems.add(item);

        }

        if (weight != null && !weight.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(weight);
            item.setImageResource(R.drawable.weight);
            basicItems.add(item);
        }
        if (lastLogin != null && !lastLogin.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(lastLogin);
            item.setImageResource(R.drawable.last_login);
            basicItems.add(item);
        }


        // Height is set by hand because the grid's own measured size is not relied on. Rows assume
        // two items per row at 72dp; an odd last item gets its own row, so 5 items give 216dp.
        ViewGroup.LayoutParams lp = basicGrid.getLayoutParams();
        lp.height = SMUtility.dpToPx(((basicItems.size() + 1) / 2) * 72, this);
        // requestLayout makes the new height take effect; the basic card is never hidden, so an
        // empty list gives (0 + 1) / 2 = 0 rows and a 0dp grid.
        basicGrid.requestLayout();
        basicGrid.setAdapter(new CustomImageWithTextAdapter(this, basicItems));

        //Education & Career
        if (highestQualification != null && !highestQualification.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(highestQualification);
            item.setImageResource(R.drawable.education);
            educationItems.add(item);
        }
        if (fieldOfStudy != null && !fieldOfStudy.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(fieldOfStudy);
            item.setImageResource(R.drawable.field_of_study);
            educationItems.add(item);
        }
        if (residenceCity != null && !residenceCity.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(residenceCity);
            item.setImageResource(R.drawable.country_of_residence);
            educationItems.add(item);
        }
        if (occupation != null && !occupation.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(occupation);
            item.setImageResource(R.drawable.occupation);
            educationItems.add(item);
        }

        if (employedIn != null && !employedIn.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(employedIn);
            item.setImageResource(R.drawable.employed_in);
            educationItems.add(item);
        }

        if (annualIncome != null && !annualIncome.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(annualIncome);
            item.setImageResource(R.drawable.annual_income);
            educationItems.add(item);
        }

        // An empty education list hides the whole card; the grid below is still sized, to 0dp, and
        // given an adapter.
        if (educationItems.size() == 0) {

            educationCard.setVisibility(View.GONE);
        }
        ViewGroup.LayoutParams educationGridLayoutParams = educationGrid.getLayoutParams();
        // One item per row at 48dp, so a profile with qualification, field of study, city and
        // occupation gives 4 * 48 = 192dp before dpToPx converts it to pixels.
        educationGridLayoutParams.height = SMUtility.dpToPx(educationItems.size() * 48, this);
        educationGrid.requestLayout();
        educationGrid.setAdapter(new CustomImageWithTextAdapter(this, educationItems));


        //Family

        if (aboutMyFamily != null && !aboutMyFamily.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(aboutMyFamily);
            item.setImageResource(R.drawable.living_with);
            familyItems.add(item);
        }

        if (complexion != null && !complexion.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(complexion);
            item.setImageResource(R.drawable.complexion);
            familyItems.add(item);
        }
        if (timeOfBirth != null && !timeOfBirth.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(timeOfBirth);
            item.setImageResource(R.drawable.birth_time);
            familyItems.add(item);
        }

        if (bodyType != null && !bodyType.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(bodyType);
            item.setImageResource(R.drawable.body_type);
            familyItems.add(item);
        }

        if (manglik != null && !manglik.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(manglik);
            item.setImageResource(R.drawable.manglik);
            familyItems.add(item);

        }
        if (specialCase != null && !specialCase.equals("")) {
            item = new ImageDescriptionModel();
            item.setDescription(specialCase);
            item.setImageResource(R.drawable.handicap);
            familyItems.add(item);
        }

        aboutText = profile.getUserProfile().getAboutText();
        // The about text goes into its own text view inside the family card rather than into the
        // grid, and that view is hidden when the text is null or empty.
        if (aboutText != null && !aboutText.equals("")) {
            aboutTextView.setText(aboutText);
        } else {
            aboutTextView.setVisibility(View.GONE);
        }

        // The whole card is hidden only when both the about text and the family items are absent;
        // either one alone keeps it visible.
        if (TextUtils.isEmpty(aboutText)&&familyItems.size()==0) {
            knowHimBetterCard.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams gridLayou = familyGrid.getLayoutParams();
        // Two items per row at 88dp with the same row rounding as the basic grid, so 3 items give
        // 176dp.
        gridLayou.height = SMUtility.dpToPx(((familyItems.size() + 1) / 2) * 88, this);
        familyGrid.requestLayout();
        familyGrid.setAdapter(new CustomImageWithTextAdapter(this, familyItems));


        //Life Style


        smoking = profile.getUserProfile().getSmoking();
        drinking = profile.getUserProfile().getDrinking();
        eating = profile.getUserProfile().getEating();

        // TextUtils.isEmpty covers both null and empty, like the explicit checks above. Both
        // branches set the smoking drawable, so the value only changes the text shown.
        if (!TextUtils.isEmpty(smoking)) {
            item = new ImageDescriptionModel();
            if (smoking.equals("No")) {
                item.setImageResource(R.drawable.smoking);
            } else {
                item.setImageResource(R.drawable.smoking);
            }
            item.setDescription(smoking);
            lifestyleItems.add(item);
        }

        if (!TextUtils.isEmpty(drinking)) {
            item = new ImageDescriptionModel();
            if (drinking.equals("No")) {
                item.setImageResource(R.drawable.drink);
            } else {
                item.setImageResource(R.drawable.drink);
            }
            item.setDescription(drinking);
            lifestyleItems.add(item);
        }
        // Every non-empty eating value is shown with the veg drawable; the Vegetarian and Jain
        // branches set nothing themselves.
        if (!TextUtils.isEmpty(eating)) {
            item = new ImageDescriptionModel();
            if (eating.equals("Vegetarian")) {

            } else if (eating.equals("Jain")) {

            }
            item.setDescription(eating);
            item.setImageResource(R.drawable.veg);
            lifestyleItems.add(item);
        }

        // Hidden the same way as the education card; lifestyle items are also one per row at 48dp,
        // so three items give 144dp.
        if (lifestyleItems.size() == 0) {
            lifeStyleCard.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams lifestylegridLayoutParams = lifestyleGrid.getLayoutParams();
        lifestylegridLayoutParams.height = SMUtility.dpToPx(lifestyleItems.size() * 48, this);
        lifestyleGrid.requestLayout();
        lifestyleGrid.setAdapter(new CustomImageWithTextAdapter(this, lifestyleItems));

    }

    /**
     * Binds the grids, cards and text views from the layout set in onCreate; it must run after
     * setContentView and before generateAllViews, which dereferences these fields.
     */
    private void initializeView() {

        basicGrid = (GridView) findViewById(R.id.new_grid_block1_a_p);
        lifestyleGrid = (GridView) findViewById(R.id.secondBlockAP);
        educationGrid = (GridView) findViewById(R.id.block3AP);
        familyGrid = (GridView) findViewById(R.id.lastBlockAP);
        lifeStyleCard = (CardView) findViewById(R.id.cardLifeStylePreferences);
        educationCard = (CardView) findViewById(R.id.cardEducationAndWorkProfile);
        knowHimBetterCard = (CardView) findViewById(R.id.cardKnowHimBetter);
        txtKnowHimBetter=(TextView)findViewById(R.id.txtKnowHimbetter);
        aboutTextView=(TextView)findViewById(R.id.txtAboutText);

    }

    /**
     * Relies on the support action bar being present, as onCreate also calls getSupportActionBar
     * without a check.
     */
    private void setUserNameAsTitle(String title) {
        getSupportActionBar().setTitle(title);
    }

    /**
     * Finishes the activity; the action bar's home button is routed here as well by
     * onOptionsItemSelected.
     */
    @Override
    public void onBackPressed() {
        // Detect back button press in activity
        NewModifiedAboutActivity.this.finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_new_modified_about2);

        basicItems = new ArrayList<>();
        lifestyleItems = new ArrayList<>();
        educationItems = new ArrayList<>();
        familyItems = new ArrayList<>();

        String profileType = null;
        // profileType stays null when the extra is absent, which the check below treats as not a
        // self profile.
        if ((getIntent().getExtras().getString("profileType")) != null) {
            profileType = (getIntent().getExtras().getString("profileType"));
        }

        if (profileType != null && "profileTypeSelf".equalsIgnoreCase(profileType)) {
            isSelfProfile = true;
        } else {
            isSelfProfile = false;
        }

        profile = (ProfileDTO) getIntent().getExtras().getSerializable("profileDtoObject");
        if (getIntent().getExtras() != null) {
            userName = getIntent().getExtras().getString("USERNAME");
            userAge = getIntent().getExtras().getString("USERAGE");
            if (userName != null && userAge != null) {
                setUserNameAsTitle(userName + ", " + userAge);
            }
        }

        // The order matters: views are bound, then filled, and the gender heading is set last on a
        // view that initializeView bound.
        initializeView();
        generateAllViews();

        // Any gender value other than Male, ignoring case, gets the HER heading.
        if(profile.getUserProfile().getGender().equalsIgnoreCase("Male")){
            txtKnowHimBetter.setText("KNOW HIM BETTER");
        }
        else{
            txtKnowHimBetter.setText("KNOW HER BETTER");
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        // On every resume, including returns from other screens, the screen name Profile View -
        // About is passed to StaticMethods.GAUpdate and a Flurry page view is logged.
        super.onResume();
        StaticMethods.GAUpdate(this, "Profile View - About");
        FlurryAgent.onPageView();
    }

}
