/*
 * Manages three tabs of profile photos, keyed "myphoto", "myfamily" and "mylife", which map to the
 * server types SELF, FAMILY and STUFF. A grid tap opens a picker dialog. A camera or gallery
 * result passes a five-photo check and a file-size check, then an upload task is posted to the UI
 * thread. updateImageSendMessageResponse appends the server's photo and starts a square crop of
 * the local file. handleCrop sends the cropped file through CropPhotoApi, and cropPhotoResponse
 * points the last list entry at the server copy. tab_selected_Name chooses which of the three
 * lists almost every method reads or writes, and view_click holds the tapped grid position, which
 * is read again when delete and set-primary replies arrive.
 */
package com.cytavia.simplymarry;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.flurry.android.FlurryAgent;
import com.image.crop.Crop;
import com.valvito.sm.model.PhotoUploadDTO;
import com.valvito.sm.services.CropPhotoApi;
import com.valvito.sm.services.GetAllPhotos;
import com.valvito.sm.services.PhotoByteUpload;
import com.valvito.sm.services.PhotoDeleteAndroid;
import com.valvito.sm.services.ProfilePhotoUploadTask;
import com.valvito.sm.services.SetAsPrimaryPhoto;
import com.valvito.sm.util.MyRunTimePermission;
import com.valvito.sm.util.SMSharedPreference;
import com.valvito.sm.util.SMUtility;
import com.cytavia.simplymarry.customgallery.CustomGalleryActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds one list per tab and a single grid adapter that is swapped between them. Its public
 * callbacks take raw server JSON, check "status" for SUCCESS, and update the current tab's list.
 */
public class CropImage extends AppCompatActivity {
    /**
     * Request code for a camera launch without an output file; the image comes back as a small
     * bitmap in the "data" extra.
     */
    private final int CAMERA_REQUEST_CODE_FOR_INTERNAL = 1001;
    /**
     * CAMERA_IMAGE_CALLBACK is used when the camera writes into cameraImageUri, and
     * GALLERY_IMAGE_CALLBACK when the custom gallery returns a path in "single_path".
     */
    private final int CAMERA_IMAGE_CALLBACK = 9002, GALLERY_IMAGE_CALLBACK = 200;
    /**
     * These three result codes are read under IMAGE_CROP_DELETE_CALLBACK; -2 stays distinct from
     * the platform's RESULT_OK (-1) and RESULT_CANCELED (0).
     */
    public final static int RESULT_OK_CROP = 2003;
    public final static int RESULT_OK_DELETE = -2;
    public final static int RESULT_OK_MOVE = 2004;
    /**
     * Subfolder name under the public Pictures directory; it also serves as the log tag in
     * getOutputMediaFile.
     */
    private final String IMAGE_DIRECTORY_NAME = "CropImage";
    private final int IMAGE_CROP_DELETE_CALLBACK = 300;
    /**
     * addPhotoToList caps each list at five entries, and UpdatteGridView hands the adapter
     * whichever list matches tab_selected_Name.
     */
    private ArrayList<PhotoUploadDTO> imgURIMyPhotoList = new ArrayList<PhotoUploadDTO>();
    private ArrayList<PhotoUploadDTO> imgURIMyFamilyPhotoList = new ArrayList<PhotoUploadDTO>();
    private ArrayList<PhotoUploadDTO> imgURIMyLifePhotoList = new ArrayList<PhotoUploadDTO>();
    /**
     * Key of the active tab; any value other than the three keys makes the list updates, the grid
     * refresh and getPhotoID do nothing or return "".
     */
    public String tab_selected_Name = "";
    /**
     * Set right before a camera launch. When it is non-null, the camera writes the full image to
     * this file and the CAMERA_IMAGE_CALLBACK branch reads it instead of the intent data.
     */
    public Uri cameraImageUri;
    /**
     * Handles the three floating buttons: action_a opens the gallery, action_b the camera, and
     * action_c a mail chooser. Each branch collapses the menu first. The gallery starts only when
     * the permission check passes. The camera prefers a file URI and uses the thumbnail-only
     * capture only when no file could be made and permission is granted.
     */
    View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean isPermissionGranted = MyRunTimePermission.checkPermission(CropImage.this);
            int id = v.getId();
            if (id == R.id.action_a) {
                menuMultipleActions.collapse();
                Intent intent = new Intent(CropImage.this, CustomGalleryActivity.class);
                if (isPermissionGranted) {
                    startActivityForResult(intent, GALLERY_IMAGE_CALLBACK);
                }
            } else if (id == R.id.action_b) {
                menuMultipleActions.collapse();
                // getOutputMediaFileUri is null only when the Pictures subfolder can't be created,
                // which selects the bitmap-only capture below.
                cameraImageUri = getOutputMediaFileUri();
                if (cameraImageUri != null) {
                    CapturePhoto();
                } else if (isPermissionGranted) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, CAMERA_REQUEST_CODE_FOR_INTERNAL);
                }
            } else if (id == R.id.action_c) {
                menuMultipleActions.collapse();
                // Text-only send chooser with a fixed recipient; no photo is attached.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"uploads@example.com"});
                startActivity(Intent.createChooser(intent, "Send mail to Developer:"));
            }
        }
    };
    // Switches the selected tab and reloads that tab's photos
    View.OnClickListener tabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tab;
            if (v.equals(photo_tab1)) {
                tab_selected_Name = "myphoto";
                tab = 1;
            } else if (v.equals(photo_tab2)) {
                tab_selected_Name = "myfamily";
                tab = 2;
            } else if (v.equals(photo_tab3)) {
                tab_selected_Name = "mylife";
                tab = 3;
            } else {
                // A click from any other view leaves the tab and the lists unchanged.
                return;
            }
            // The highlight comes first, then the reload. getAllPhotos stores the reply under
            // whichever tab is selected when the reply arrives, so quick tab switches decide where
            // the photos land.
            showSelectedTab(tab);
            setAllPhoto(tab_selected_Name);
        }
    };
    /**
     * Grid position last tapped. The dialog actions and the later delete and set-primary replies
     * all index the current tab's list with it, so it must still point at the same photo when the
     * reply comes back.
     */
    private int view_click;
    private Toolbar toolbar;
    private CustomGrid adapterview;
    private GridView gridView;
    private LinearLayout photo_tab1, photo_tab2, photo_tab3;
    private FloatingActionButton action_a, action_b, action_c;
    private FloatingActionsMenu menuMultipleActions;
    /**
     * Created on the UI thread in findviewById, so Runnables posted to it from the upload threads
     * run on the UI thread.
     */
    private Handler handler;
    /**
     * Local path of the last file sent for upload; updateImageSendMessageResponse crops this file
     * once the server accepts it. The bitmap-only camera path never sets it.
     */
    private String LocalFileURI = "";
    MarshMallowPermission permissionHelper = new MarshMallowPermission(this);
    /**
     * "which" is the index into showPicker's option array: 0 camera, 1 gallery, 2 delete, 3 set
     * primary, 4 preview. Options 2 to 4 appear only when view_click points at an existing entry
     * of the current list.
     */
    public DialogInterface.OnClickListener dialoglisner = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            boolean isPermissionGranted = MyRunTimePermission.checkPermission(CropImage.this);
            if (which == 0) {
                cameraImageUri = getOutputMediaFileUri();
                if (cameraImageUri != null) {
                    CapturePhoto();
                } else {
                    if (isPermissionGranted) {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, CAMERA_REQUEST_CODE_FOR_INTERNAL);
                    }
                }

            } else if (which == 1) {
                Intent intent;
                if (isPermissionGranted) {
                    intent = new Intent(CropImage.this, CustomGalleryActivity.class);
                } else {
                    intent = new Intent(CropImage.this, CustomGalleryActivity.class);
                }
                startActivityForResult(intent, GALLERY_IMAGE_CALLBACK);
            } else if (which == 2) {
                // The local entry is removed in deletePhoto, and only after the server reports
                // SUCCESS.
                if (tab_selected_Name.equals("myphoto")) {
                    if (imgURIMyPhotoList.contains(imgURIMyPhotoList.get(view_click)))
                        deleteApi(imgURIMyPhotoList.get(view_click).getPhotoId());
                } else if (tab_selected_Name.equals("myfamily")) {
                    if (imgURIMyFamilyPhotoList.contains(imgURIMyFamilyPhotoList.get(view_click)))
                        deleteApi(imgURIMyFamilyPhotoList.get(view_click).getPhotoId());
                } else if (tab_selected_Name.equals("mylife")) {
                    if (imgURIMyLifePhotoList.contains(imgURIMyLifePhotoList.get(view_click)))
                        deleteApi(imgURIMyLifePhotoList.get(view_click).getPhotoId());
                }


            } else if (which == 3) {
                // Primary flags and the saved primary id change in setprimaryPhoto, and only on a
                // SUCCESS reply.
                if (tab_selected_Name.equals("myphoto")) {
                    if (imgURIMyPhotoList.contains(imgURIMyPhotoList.get(view_click)))
                        setPrimary(imgURIMyPhotoList.get(view_click).getPhotoId());
                } else if (tab_selected_Name.equals("myfamily")) {
                    if (imgURIMyFamilyPhotoList.contains(imgURIMyFamilyPhotoList.get(view_click)))
                        setPrimary(imgURIMyFamilyPhotoList.get(view_click).getPhotoId());
                } else if (tab_selected_Name.equals("mylife")) {
                    if (imgURIMyLifePhotoList.contains(imgURIMyLifePhotoList.get(view_click)))
                        setPrimary(imgURIMyLifePhotoList.get(view_click).getPhotoId());
                }
            } else if (which == 4) {
                // The preview gets the current tab's whole list as parcelables under "arraylist";
                // with an unknown tab name it starts with no extras.
                Intent intent = new Intent(CropImage.this, ImagePreview.class);
                if (tab_selected_Name.equals("myphoto")) {
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("arraylist", imgURIMyPhotoList);
                    intent.putExtras(args);
                } else if (tab_selected_Name.equals("myfamily")) {
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("arraylist", imgURIMyFamilyPhotoList);
                    intent.putExtras(args);
                } else if (tab_selected_Name.equals("mylife")) {
                    Bundle args = new Bundle();
                    args.putParcelableArrayList("arraylist", imgURIMyLifePhotoList);
                    intent.putExtras(args);
                }
                startActivity(intent);
            }

        }

    };

    Button continueButton;

    /**
     * Gives the current tab's list to the one shared adapter. Call it after any list change or tab
     * switch, otherwise the grid keeps showing the previous list.
     */
    private void UpdatteGridView() {
        if (tab_selected_Name.equals("myphoto")) {
            adapterview.updateView(imgURIMyPhotoList);
        } else if (tab_selected_Name.equals("myfamily")) {
            adapterview.updateView(imgURIMyFamilyPhotoList);
        } else if (tab_selected_Name.equals("mylife")) {
            adapterview.updateView(imgURIMyLifePhotoList);
        }
    }

    /**
     * Appends a path-only entry, with no photo id, to the current tab's list. Once the list holds
     * five entries the path is dropped without notice.
     */
    private void addPhotoToList(String img_path) {
        if (tab_selected_Name.equals("myphoto")) {
            if (imgURIMyPhotoList.size() < 5) {
                PhotoUploadDTO photoUploadDTO = new PhotoUploadDTO();
                photoUploadDTO.setFilePath(img_path);
                imgURIMyPhotoList.add(photoUploadDTO);
            }

        } else if (tab_selected_Name.equals("myfamily")) {
            if (imgURIMyFamilyPhotoList.size() < 5) {
                PhotoUploadDTO photoUploadDTO = new PhotoUploadDTO();
                photoUploadDTO.setFilePath(img_path);
                imgURIMyFamilyPhotoList.add(photoUploadDTO);
            }

        } else if (tab_selected_Name.equals("mylife")) {
            if (imgURIMyLifePhotoList.size() < 5) {
                PhotoUploadDTO photoUploadDTO = new PhotoUploadDTO();
                photoUploadDTO.setFilePath(img_path);
                imgURIMyLifePhotoList.add(photoUploadDTO);
            }

        }
    }

    /**
     * Starts the square crop into a fresh timestamped file, and the result returns under
     * Crop.REQUEST_CROP. If the folder can't be made, the destination passed on is null.
     */
    private void beginCrop(Uri source) {
        Uri destination = getOutputMediaFileUri();
        Crop.of(source, destination).asSquare().start(CropImage.this);
    }

    private void checkPermissions() {
        SMUtility.askPermissions(this);
    }

    /**
     * Returns false with a toast when the current tab already holds more than four photos. For
     * example, a list of size 4 passes, the upload makes it 5, and the next attempt is refused. An
     * unknown tab name always passes.
     */
    private boolean currentPhotoSize() {
        if (tab_selected_Name.equals("myphoto") && imgURIMyPhotoList.size() > 4 || tab_selected_Name.equals("myfamily") && imgURIMyFamilyPhotoList.size() > 4 || tab_selected_Name.equals("mylife") && imgURIMyLifePhotoList.size() > 4) {
            Toast.makeText(CropImage.this, "You can upload 5 photo", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    /**
     * Sends a body of "jsonString=" followed by the JSON holding the profile id and photo id.
     * setAllPhoto and setPrimary use the same "currPorfileId" key spelling. Errors while building
     * the request are only logged.
     */
    private void deleteApi(String photoId) {
        try {
            JSONObject jsObject = new JSONObject();
            jsObject.put("currPorfileId", SMSharedPreference.getProfileIdPrefs(CropImage.this));
            jsObject.put("photoId", photoId);
            String jsonsString = jsObject.toString();
            jsonsString = "jsonString=" + jsonsString;
            new PhotoDeleteAndroid(CropImage.this).execute(jsonsString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views and listeners. It must run after setContentView and before onCreate builds the
     * adapter, because gridView and handler are set here. Tab one starts selected to match the
     * "myphoto" default set in onCreate.
     */
    private void findviewById() {
        handler = new Handler();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setTitle("Photo Upload");
        }
        ScrollView imgScrollView = (ScrollView) findViewById(R.id.imageScroll);
        gridView = (GridView) findViewById(R.id.gridView);
        photo_tab1 = (LinearLayout) findViewById(R.id.photo_tab1);
        photo_tab2 = (LinearLayout) findViewById(R.id.photo_tab2);
        photo_tab3 = (LinearLayout) findViewById(R.id.photo_tab3);

        action_a = (FloatingActionButton) findViewById(R.id.action_a);
        action_b = (FloatingActionButton) findViewById(R.id.action_b);
        action_c = (FloatingActionButton) findViewById(R.id.action_c);
        menuMultipleActions = (FloatingActionsMenu) findViewById(R.id.multiple_actions);
        action_a.setOnClickListener(actionClickListener);
        action_b.setOnClickListener(actionClickListener);
        action_c.setOnClickListener(actionClickListener);
        photo_tab1.setSelected(true);
        photo_tab1.setOnClickListener(tabClickListener);
        photo_tab2.setOnClickListener(tabClickListener);
        photo_tab3.setOnClickListener(tabClickListener);


        // Continue leaves this screen through goToNext no matter how many photos were uploaded.
        continueButton = (Button) findViewById(R.id.regContinue);

        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToNext();
            }
        });


    }

    /**
     * Integer division truncates the size to whole MiB before the compare. 4,500,000 bytes gives 4
     * and passes; 5,242,880 bytes gives 5 and is refused with a toast.
     */
    private boolean getBitmapSize(byte[] getByte) {
        long file_size = (((long) getByte.length / 1024) / 1024);
        if (file_size > 4.194304) {
            Toast.makeText(CropImage.this, "Photo size must less than 4.1 mb", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the same truncating rule on the file's length. A path with no file has length 0 and
     * passes.
     */
    private boolean getFileSize(String file_path) {
        File file = new File(file_path);
        long file_size = ((file.length() / 1024) / 1024);
        if (file_size > 4.194304) {
            Toast.makeText(CropImage.this, "Photo size must less than 4.1 mb", Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds, without creating it, a path Pictures/CropImage/IMG_<timestamp>.jpg with a timestamp
     * to the second, so two calls in the same second get the same path. Returns null only when the
     * folder is missing and mkdirs fails.
     */
    private File getOutputMediaFile() {
        // External sdcard location
        File mediaStorageDir = new File(
                Environment
                        .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                IMAGE_DIRECTORY_NAME);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Log.d(IMAGE_DIRECTORY_NAME, "Oops! Failed create "
                        + IMAGE_DIRECTORY_NAME + " directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        return new File(mediaStorageDir.getPath() + File.separator + "IMG_"
                + timeStamp + ".jpg");
    }

    /**
     * Looks up the MediaStore DATA column for the URI. When no cursor comes back it falls back to
     * the URI's path part. A null URI gives null.
     */
    private String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Reads the first row, so the query must return at least one.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return uri.getPath();
    }

    /**
     * Id of the last entry in the current tab's list; right after updateImageSendMessageResponse
     * that entry is the photo just uploaded, which handleCrop relies on. Throws on an empty list
     * and returns "" for an unknown tab.
     */
    private String getPhotoID() {
        if (tab_selected_Name.equals("myphoto")) {
            return imgURIMyPhotoList.get(imgURIMyPhotoList.size() - 1).getPhotoId();
        } else if (tab_selected_Name.equals("myfamily")) {
            return imgURIMyFamilyPhotoList.get(imgURIMyFamilyPhotoList.size() - 1).getPhotoId();
        } else if (tab_selected_Name.equals("mylife")) {
            return imgURIMyLifePhotoList.get(imgURIMyLifePhotoList.size() - 1).getPhotoId();
        }
        return "";
    }

    private void goToNext() {
        // A false flag sends the user to Verification once and flips the flag; every later visit
        // goes to MainActivity.
        boolean newuser = SMSharedPreference.getKeyNewUser(this); // Check if this the new user login first or not.

        Intent intent = null;

        if (!newuser) {
            SMSharedPreference.setKeyNewUser(true, this);
            intent = new Intent(CropImage.this, Verification.class);

        } else {
            intent = new Intent(CropImage.this, MainActivity.class);
        }

        startActivity(intent);
    }

    /**
     * On RESULT_OK, sends the cropped file path, the last uploaded photo id and the tab's server
     * type to CropPhotoApi. Any exception while reading the result is only logged.
     */
    private void handleCrop(int resultCode, Intent result) {
        if (resultCode == RESULT_OK) {
            try {
                // Crop.getOutput returns the destination URI chosen in beginCrop, and only its
                // path part is kept before the MediaStore lookup.
                String img_path = getPath(Uri.parse(Crop.getOutput(result).getPath()));
                String type = "";
                if (tab_selected_Name.equals("myphoto")) {
                    type = "SELF";
                } else if (tab_selected_Name.equals("myfamily")) {
                    type = "FAMILY";
                } else if (tab_selected_Name.equals("mylife")) {
                    type = "STUFF";
                }
                new CropPhotoApi(CropImage.this).execute(img_path, getPhotoID(), type);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(CropImage.this, Crop.getError(result).getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Turns the "photosUrl" array into entries with a full URL, an id cut from the path, and a
     * primary flag matched against "primaryPhotoId". It appends to pList, so callers clear the
     * list first.
     */
    private void iterateAllPhoto(JSONObject jsobj, ArrayList<PhotoUploadDTO> pList) {
        // Server paths are appended directly to this prefix with no separator in between.
        String hostName = "http://" + "api.example";
        try {



            JSONArray getAllPhoto = jsobj.getJSONArray("photosUrl");
            String primaryPHotoId = jsobj.getString("primaryPhotoId");
            for (int item = 0; item < getAllPhoto.length(); item++) {
                PhotoUploadDTO photoDTO = new PhotoUploadDTO();
                String s = getAllPhoto.get(item).toString();
                photoDTO.setFilePath(hostName + s);
                String[] aa = s.split("/");
                String photoID_temp = "";
                // split("/") on a leading-slash path such as "/a/b/ID/x.jpg" gives ["", "a", "b",
                // "ID", "x.jpg"], so index 3 is "ID".
                photoID_temp = TextUtils.isEmpty(aa[3]) ? "" : aa[3];
                photoID_temp = photoID_temp.trim();
                photoDTO.setPhotoId(photoID_temp);
                // Ids are compared after trimming both sides, so stray spaces around the primary
                // id still match.
                if (primaryPHotoId.trim().equals(photoID_temp)) {
                    photoDTO.setIsprimary(true);
                } else {
                    photoDTO.setIsprimary(false);
                }
                pList.add(photoDTO);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a path-only entry to the list whose string resource equals moveToFolder; any other
     * label adds nothing. Unlike addPhotoToList it has no five-entry cap.
     */
    private void moveToFolder(String moveToFolder, String imgPath) {
        if (moveToFolder.equals(getString(R.string.myphoto))) {
            PhotoUploadDTO photoUploadDTO = new PhotoUploadDTO();
            photoUploadDTO.setFilePath(imgPath);
            imgURIMyPhotoList.add(photoUploadDTO);
        } else if (moveToFolder.equals(getString(R.string.mylife))) {
            PhotoUploadDTO photoUploadDTO = new PhotoUploadDTO();
            photoUploadDTO.setFilePath(imgPath);

            imgURIMyLifePhotoList.add(photoUploadDTO);
        } else if (moveToFolder.equals(getString(R.string.myfamily))) {
            PhotoUploadDTO photoUploadDTO = new PhotoUploadDTO();
            photoUploadDTO.setFilePath(imgPath);
            imgURIMyFamilyPhotoList.add(photoUploadDTO);
        }
    }

    /**
     * Requests all photos of one server type through a GET URL carrying "jsonString=" plus the
     * JSON. getAllPhotos reads replies that carry status, primaryPhotoId and photosUrl.
     */
    private void setAllPhoto(String type) {
        try {
            String typePhoto = "";
            if (type.equals("myphoto")) {
                typePhoto = "SELF";
            } else if (type.equals("myfamily")) {
                typePhoto = "FAMILY";
            } else if (type.equals("mylife")) {
                typePhoto = "STUFF";
            }

            JSONObject jsObject = new JSONObject();
            jsObject.put("currPorfileId", SMSharedPreference.getProfileIdPrefs(this));
            jsObject.put("photoType", typePhoto);
            String jsonsString = jsObject.toString();
            jsonsString = "jsonString=" + jsonsString;
            jsonsString = "https://api.example/MobileApp/userphotos?" + jsonsString;
            new GetAllPhotos(CropImage.this).execute(jsonsString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The add may be dropped at five entries; the refresh runs either way.
     */
    private void setPhotoToArrayList(String img_path) {
        addPhotoToList(img_path);
        UpdatteGridView();
    }

    /**
     * Asks the server to make photoId the profile's primary photo; the local flags change only in
     * setprimaryPhoto.
     */
    private void setPrimary(String photoId) {
        try {
            JSONObject jsObject = new JSONObject();
            jsObject.put("currPorfileId", SMSharedPreference.getProfileIdPrefs(this));
            jsObject.put("photoId", photoId);
            String jsonsString = jsObject.toString();
            jsonsString = "jsonString=" + jsonsString;
            jsonsString = "https://api.example/MobileApp/setprimary?" + jsonsString;

            new SetAsPrimaryPhoto(this).execute(jsonsString);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the option set for the dialog. For example, if the list has 3 entries, a tap at
     * position 2 passes size >= 3 and shows all five options, while position 3 fails size >= 4 and
     * shows only camera and gallery.
     */
    private void showPicker() {
        CharSequence[] obtions;
        if (tab_selected_Name.equals("myphoto") && imgURIMyPhotoList.size() > 0 && imgURIMyPhotoList.size() >= view_click + 1) {
            obtions = new CharSequence[]{getString(R.string.cameraLbl), getString(R.string.galleryLbl), getString(R.string.delete), getString(R.string.setprimary), getString(R.string.imgpriview)};
        } else if (tab_selected_Name.equals("myfamily") && imgURIMyFamilyPhotoList.size() > 0 && imgURIMyFamilyPhotoList.size() >= view_click + 1) {
            obtions = new CharSequence[]{getString(R.string.cameraLbl), getString(R.string.galleryLbl), getString(R.string.delete), getString(R.string.setprimary), getString(R.string.imgpriview)};
        } else if (tab_selected_Name.equals("mylife") && imgURIMyLifePhotoList.size() > 0 && imgURIMyLifePhotoList.size() >= view_click + 1) {
            obtions = new CharSequence[]{getString(R.string.cameraLbl), getString(R.string.galleryLbl), getString(R.string.delete), getString(R.string.setprimary), getString(R.string.imgpriview)};
        } else {
            obtions = new CharSequence[]{getString(R.string.cameraLbl), getString(R.string.galleryLbl)};
        }
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle(getString(R.string.picSelectionLbl));
        build.setItems(obtions, dialoglisner);
        AlertDialog imgPicker = build.create();
        imgPicker.show();
    }

    /**
     * @param number of selected tab
     */
    private void showSelectedTab(int number) {
        switch (number) {
            case 1:
                photo_tab1.setSelected(true);
                photo_tab2.setSelected(false);
                photo_tab3.setSelected(false);
                break;
            case 2:
                photo_tab1.setSelected(false);
                photo_tab2.setSelected(true);
                photo_tab3.setSelected(false);
                break;
            case 3:
                photo_tab1.setSelected(false);
                photo_tab2.setSelected(false);
                photo_tab3.setSelected(true);
                break;
        }
    }

    /**
     * Launches the camera with EXTRA_OUTPUT set to cameraImageUri, so the full image goes to that
     * file and the result intent may carry no data. cameraImageUri must be set before this call,
     * and a failed launch is only logged.
     */
    public void CapturePhoto() {
        boolean isPermissionGranted = MyRunTimePermission.checkPermission(this);
        try {
            Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            it.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            startActivityForResult(it, CAMERA_IMAGE_CALLBACK);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On SUCCESS, replaces the file path of the current tab's last entry with the server URL built
     * from "profilePhotoURL", so the grid shows the cropped copy. That entry is assumed to be the
     * photo just cropped. Any other status changes nothing.
     */
    public void cropPhotoResponse(String result) {
        System.out.println("--------" + result);
        try {
            JSONObject jsobj = new JSONObject(result);
            if (jsobj.getString("status").equals("SUCCESS")) {
                String getResultFromCloudinary = jsobj.getString("profilePhotoURL");
                PhotoUploadDTO photoUploadDTO;
                if (tab_selected_Name.equals("myphoto")) {
                    photoUploadDTO = imgURIMyPhotoList.get(imgURIMyPhotoList.size() - 1);
                    photoUploadDTO.setFilePath("http://" + "api.example/" + getResultFromCloudinary);
                } else if (tab_selected_Name.equals("myfamily")) {
                    photoUploadDTO = imgURIMyFamilyPhotoList.get(imgURIMyFamilyPhotoList.size() - 1);
                    photoUploadDTO.setFilePath("http://" + "api.example/" + getResultFromCloudinary);
                } else if (tab_selected_Name.equals("mylife")) {
                    photoUploadDTO = imgURIMyLifePhotoList.get(imgURIMyLifePhotoList.size() - 1);
                    photoUploadDTO.setFilePath("http://" + "api.example/" + getResultFromCloudinary);
                }
                UpdatteGridView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On SUCCESS, removes the entry at view_click from the current tab's list and refreshes the
     * grid. Otherwise it shows the server's "message", or an empty toast when there is none.
     */
    public void deletePhoto(String res) {
        try {
            JSONObject jsobj = new JSONObject(res);
            if (jsobj.getString("status").equals("SUCCESS")) {
                if (tab_selected_Name.equals("myphoto")) {
                    imgURIMyPhotoList.remove(imgURIMyPhotoList.get(view_click));
                } else if (tab_selected_Name.equals("myfamily")) {
                    imgURIMyFamilyPhotoList.remove(imgURIMyFamilyPhotoList.get(view_click));
                } else if (tab_selected_Name.equals("mylife")) {
                    imgURIMyLifePhotoList.remove(imgURIMyLifePhotoList.get(view_click));
                }
                UpdatteGridView();
            } else {
                Toast.makeText(CropImage.this, jsobj.has("message") ? jsobj.getString("message") : "", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On SUCCESS, replaces the current tab's list with the server's photos. On failure it shows
     * the message or "Server not respond" and keeps the old list.
     */
    public void getAllPhotos(String result) {
        try {
            JSONObject jsObj = new JSONObject(result);
            if (jsObj.getString("status").equals("SUCCESS")) {
                if (tab_selected_Name.equals("myphoto")) {
                    imgURIMyPhotoList.clear();
                    String primaryPhotoId = jsObj.getString("primaryPhotoId");
                    if (!TextUtils.isEmpty(primaryPhotoId)) {
                        // Only the own-photos tab stores the primary photo id in preferences,
                        // trimmed and only when non-empty.
                        SMSharedPreference.savePhotoIdPrefs(primaryPhotoId.trim(), this);
                    }
                    iterateAllPhoto(jsObj, imgURIMyPhotoList);
                } else if (tab_selected_Name.equals("myfamily")) {
                    imgURIMyFamilyPhotoList.clear();
                    iterateAllPhoto(jsObj, imgURIMyFamilyPhotoList);
                } else if (tab_selected_Name.equals("mylife")) {
                    imgURIMyLifePhotoList.clear();
                    iterateAllPhoto(jsObj, imgURIMyLifePhotoList);
                }
            } else {
                Toast.makeText(CropImage.this, jsObj.has("message") ? jsObj.getString("message") : "Server not respond", Toast.LENGTH_SHORT).show();
            }
            // The refresh runs on failure too, so the grid shows whatever the list already held.
            UpdatteGridView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the bitmap into MediaStore with the title "Title" and parses the returned string as
     * a URI.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Returns a file URI for a new timestamped path, or null when the folder can't be made; the
     * camera launchers use null to pick the thumbnail capture.
     */
    public Uri getOutputMediaFileUri() {
        File file_temp = getOutputMediaFile();
        if (file_temp != null) {
            return Uri.fromFile(file_temp);
        } else {
            return null;
        }
    }

    /**
     * Expects a non-null cursor with at least one row; it returns the DATA column of the first
     * row.
     */
    public String getRealPathFromURI(Uri contentUri) {
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        return cursor.getString(idx);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imagereturnintent) {
        switch (requestCode) {
            case Crop.REQUEST_CROP:
                // Only a successful crop is handled; a cancelled or failed crop changes nothing.
                if (resultCode == RESULT_OK) {
                    handleCrop(resultCode, imagereturnintent);
                }
                break;
            case IMAGE_CROP_DELETE_CALLBACK:
                // The returned path is added to the current tab under the five-entry cap.
                if (resultCode == RESULT_OK_CROP) {
                    String img_path = imagereturnintent.getStringExtra("img_path");
                    setPhotoToArrayList(img_path);

                } else if (resultCode == RESULT_OK_DELETE) {

                } else if (resultCode == RESULT_OK_MOVE) {
                    String img_path = imagereturnintent.getStringExtra("img_path");
                    String moveTo = imagereturnintent.getStringExtra("moveTo");
                    // The entry leaves the current tab before it is added to the target. If the
                    // current list does not report containing img_path, the switch exits and
                    // nothing moves.
                    if (tab_selected_Name.equals("myphoto") && imgURIMyPhotoList.contains(img_path)) {
                        imgURIMyPhotoList.remove(img_path);
                    } else if (tab_selected_Name.equals("myfamily") && imgURIMyFamilyPhotoList.contains(img_path)) {
                        imgURIMyFamilyPhotoList.remove(img_path);
                    } else if (tab_selected_Name.equals("mylife") && imgURIMyLifePhotoList.contains(img_path)) {
                        imgURIMyLifePhotoList.remove(img_path);
                    } else {
                        break;
                    }
                    moveToFolder(moveTo, img_path);
                    UpdatteGridView();

                }
                break;
            case CAMERA_IMAGE_CALLBACK:
                if (resultCode == RESULT_OK) {
                    Uri img_URI;

                    // The file URI set before launch takes priority; the intent data is used only
                    // when the camera was started without one.
                    if (cameraImageUri != null) {
                        img_URI = cameraImageUri;

                    } else {
                        img_URI = imagereturnintent.getData();
                    }

                    try {
                        String filepath = img_URI.getPath();
                        String realpath = getPath(img_URI);
                        // The URI's own path stands in when the MediaStore lookup finds nothing;
                        // when that is also null, a toast is shown and the checks below still run.
                        if (realpath == null) {
                            if (filepath != null) {
                                realpath = filepath;
                            } else {
                                realpath = null;
                                Toast t;
                                t = Toast.makeText(getApplicationContext(),
                                        getString(R.string.unknownPathMsg),
                                        Toast.LENGTH_LONG);
                                t.show();
                            }
                        }

                        // The count check runs first, so a full tab is refused before the file is
                        // measured.
                        if (currentPhotoSize()) {
                            if (getFileSize(realpath)) {
                                LocalFileURI = realpath;
                                String path = realpath;

                                // The thread only posts to handler, so the upload task is created
                                // and performRequest is called on the UI thread that owns handler.
                                Thread t = new Thread() {
                                    public void run() {
                                        Looper.prepare(); //For Preparing Message Pool for the child Thread
                                        handler.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                // The local path is passed through the MediaStore
                                                // lookup once more before upload, together with the
                                                // tab key.
                                                String path1 = getPath(Uri.parse(path));
                                                ProfilePhotoUploadTask photoUploadTask = new ProfilePhotoUploadTask(CropImage.this, CropImage.this);
                                                photoUploadTask.performRequest(path1, tab_selected_Name);
                                            }
                                        });
                                        Looper.myLooper().quit();
                                        Looper.loop(); //Loop in the message queue
                                    }
                                };

                                t.start();
                            }
                        }
                    } catch (Exception e) {
                        Toast t = Toast.makeText(getApplicationContext(),
                                "Internal error", Toast.LENGTH_LONG);
                        t.show();
                    }

                } else {
                    Toast t = Toast.makeText(getApplicationContext(),
                            getString(R.string.picNotTakenMsg), Toast.LENGTH_SHORT);
                    t.show();
                }
                break;

            case CAMERA_REQUEST_CODE_FOR_INTERNAL:
                // Thumbnail path: the bitmap from the "data" extra is PNG-encoded (PNG ignores the
                // quality value), size-checked and uploaded as bytes. LocalFileURI keeps its
                // previous value here.
                if (resultCode == RESULT_OK && imagereturnintent != null) {
                    Bundle extras = imagereturnintent.getExtras();
                    try {
                        Bitmap bitmap = (Bitmap) extras.get("data");

                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                        final byte[] photoBytes = bytes.toByteArray();
                        if (photoBytes != null) {
                            if (currentPhotoSize()) {
                                if (getBitmapSize(photoBytes)) {
                                    Thread t = new Thread() {
                                        public void run() {
                                            Looper.prepare(); //For Preparing Message Pool for the child Thread
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    PhotoByteUpload photoByteUpload = new PhotoByteUpload(CropImage.this, CropImage.this);
                                                    photoByteUpload.performRequest(photoBytes, tab_selected_Name);
                                                }
                                            });
                                            Looper.myLooper().quit();
                                            Looper.loop(); //Loop in the message queue
                                        }
                                    };

                                    t.start();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case GALLERY_IMAGE_CALLBACK:
                if (resultCode == RESULT_OK) {
                    // The custom gallery returns a plain file path, which gets the same count and
                    // size checks as a camera file.
                    final String path1 = imagereturnintent.getStringExtra("single_path");
                    if (currentPhotoSize()) {
                        if (getFileSize(path1)) {
                            LocalFileURI = path1;

                            Thread t = new Thread() {
                                public void run() {
                                    Looper.prepare(); //For Preparing Message Pool for the child Thread
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {

                                            String path = getPath(Uri.parse(path1));
                                            ProfilePhotoUploadTask photoUploadTask = new ProfilePhotoUploadTask(CropImage.this, CropImage.this);
                                            photoUploadTask.performRequest(path, tab_selected_Name);
                                        }
                                    });
                                    Looper.myLooper().quit();
                                    Looper.loop(); //Loop in the message queue
                                }
                            };

                            t.start();
                        }
                    }
                }
                break;


        }// switch

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Permissions are requested first and views bound next; the tab key must be set before the
        // adapter is built and before setAllPhoto loads the first tab.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myphoto_view);
        checkPermissions();
        findviewById();
        tab_selected_Name = "myphoto";
        Drawable d;
        // The placeholder image for the grid follows the stored gender; any value other than
        // "Female" gets the male drawable.
        if (SMSharedPreference.getGenderPrefs(CropImage.this).equalsIgnoreCase("Female")) {
            d = getResources().getDrawable(R.drawable.female);
        } else {
            d = getResources().getDrawable(R.drawable.male);
        }
        adapterview = new CustomGrid(CropImage.this, imgURIMyPhotoList, d);
        gridView.setAdapter(adapterview);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the position before opening the picker, because every dialog action reads
                // view_click.
                view_click = position;
                showPicker();
            }
        });

        // The initial load for the own-photos tab; its reply fills imgURIMyPhotoList, which the
        // adapter was built with.
        setAllPhoto(tab_selected_Name);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page view with both analytics tools on every resume.
        StaticMethods.GAUpdate(CropImage.this, "Photo Upload");
        FlurryAgent.onPageView();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation simply closes this screen.
        finish();
        return true;
    }

    /**
     * On SUCCESS, clears every primary flag in the current tab and sets it on the entry at
     * view_click. The own-photos tab also saves that entry's trimmed id when it is non-empty. Any
     * other status changes nothing.
     */
    public void setprimaryPhoto(String res) {
        try {
            JSONObject jObj = new JSONObject(res);
            if (jObj.getString("status").equals("SUCCESS")) {

                if (tab_selected_Name.equals("myphoto")) {
                    for (int i = 0; i < imgURIMyPhotoList.size(); i++) {
                        imgURIMyPhotoList.get(i).setIsprimary(false);
                    }
                    imgURIMyPhotoList.get(view_click).setIsprimary(true);
                    if (!TextUtils.isEmpty(imgURIMyPhotoList.get(view_click).getPhotoId())) {
                        SMSharedPreference.savePhotoIdPrefs(imgURIMyPhotoList.get(view_click).getPhotoId().trim(), this);
                    }

                } else if (tab_selected_Name.equals("myfamily")) {
                    for (int i = 0; i < imgURIMyFamilyPhotoList.size(); i++) {
                        imgURIMyFamilyPhotoList.get(i).setIsprimary(false);
                    }
                    imgURIMyFamilyPhotoList.get(view_click).setIsprimary(true);
                } else if (tab_selected_Name.equals("mylife")) {
                    for (int i = 0; i < imgURIMyLifePhotoList.size(); i++) {
                        imgURIMyLifePhotoList.get(i).setIsprimary(false);
                    }
                    imgURIMyLifePhotoList.get(view_click).setIsprimary(true);
                }
                UpdatteGridView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On SUCCESS, appends an entry with the server's photo id and a URL built from "orPhotoURL" to
     * the current tab's list and refreshes the grid. Other statuses only show the server's
     * message. This append skips the five-entry cap and relies on the size checks made before
     * upload.
     */
    public void updateImageSendMessageResponse(String result) {
        try {
            JSONObject jObj = new JSONObject(result);
            String status = jObj.has("status") ? jObj.getString("status") : "";
            if (status.equals("SUCCESS")) {
                String photoId = jObj.getString("photoId");
                String imgUrl = jObj.getString("orPhotoURL");
                if (tab_selected_Name.equals("myphoto")) {
                    PhotoUploadDTO phoInfo = new PhotoUploadDTO();
                    phoInfo.setFilePath("http://" + "api.example" + imgUrl);
                    phoInfo.setPhotoId(photoId);
                    imgURIMyPhotoList.add(phoInfo);
                    UpdatteGridView();
                } else if (tab_selected_Name.equals("myfamily")) {
                    PhotoUploadDTO phoInfo = new PhotoUploadDTO();
                    phoInfo.setFilePath("http://" + "api.example" + imgUrl);
                    phoInfo.setPhotoId(photoId);
                    imgURIMyFamilyPhotoList.add(phoInfo);
                    UpdatteGridView();
                } else if (tab_selected_Name.equals("mylife")) {
                    PhotoUploadDTO phoInfo = new PhotoUploadDTO();
                    phoInfo.setFilePath("http://" + "api.example" + imgUrl);
                    phoInfo.setPhotoId(photoId);
                    imgURIMyLifePhotoList.add(phoInfo);
                    UpdatteGridView();
                }
                // Cropping starts only after the server has issued a photo id, because handleCrop
                // sends the last entry's id along with the cropped file. Failures here are logged
                // and leave the new entry in place.
                try {
                    beginCrop(Uri.fromFile(new File(LocalFileURI)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(CropImage.this, jObj.has("message") ? jObj.getString("message") : "", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
