/*
 * Lets the user name a new instrument and optionally attach a square photo, then saves the
 * instrument with its type, tuning and model and returns to the home page. Choices made on earlier
 * screens arrive through static fields on App: the selected type, string count and brand, plus the
 * custom flags and notes. A deep link can also supply the type and string count, which initScreen
 * reads. The photo flow runs from the permission check to the picture dialog, then to a gallery or
 * camera intent, and ends in onActivityResult; camera shots first pass through a preview activity.
 * The final bitmap waits in bitmapImage until save, which validates the name, writes the records,
 * logs analytics and resets the custom fields on App.
 */
package com.branotor.roadie.roadie2.activities;

import android.Manifest;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.classes.Brand;
import com.branotor.roadie.roadie2.classes.FamilyStringCount;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.classes.InstrumentTypeFamily;
import com.branotor.roadie.roadie2.classes.Media;
import com.branotor.roadie.roadie2.classes.Model;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.facebook.appevents.AppEventsLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SaveInstrumentActivity extends ActivityWithBroadcastReceiverAndDeepLink {
    private TextView saveBtn, uploadImgTxt;
    private EditText instrumentName;
    private ImageView backBtn, uploadedImg;
    private FrameLayout uploadImgLayout;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult. They must
     * differ from each other and from InstrumentImagePreviewActivity's request code, or results
     * would be routed to the wrong branch.
     */
    private int GALLERY = 1, CAMERA = 2;
    private String imagePath;
    private Bitmap bitmapImage;
    /**
     * Set before the camera starts and read back when it returns, so it must hold the MediaStore
     * entry the camera wrote into.
     */
    private Uri imageUri;
    private static final String IMAGE_DIRECTORY = "/roadietuner";
    /**
     * Side length in pixels of the square bitmap kept for saving. For example, a 1200x900 gallery
     * photo is centre-cropped to 900x900 and then scaled to 400x400.
     */
    private int imageSize = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r2_activity_instrument_name);
        initScreen();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this activity is alone in its task, as it is when opened straight from a
                // deep link, finishing would leave nothing on screen, so the home page is started
                // first.
                if (isTaskRoot()) {
                    Intent myIntent = new Intent(SaveInstrumentActivity.this, HomePageActivity.class);
                    SaveInstrumentActivity.this.startActivity(myIntent);
                }
                SaveInstrumentActivity.this.finish();
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        uploadImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPermissions();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // load the animation
                Animation animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
                        R.anim.fade_in);
                v.startAnimation(animFadein);
                // Disabled before validation so that quick repeated taps cannot create the
                // instrument twice. It is re-enabled only when validation fails.
                saveBtn.setEnabled(false);

                if(validation()) {
                    createNewInstrument();

                    Intent myIntent = new Intent(SaveInstrumentActivity.this, HomePageActivity.class);
                    startActivity(myIntent);
                    // finishAffinity also closes the earlier screens of the creation flow under
                    // this one, so pressing back on the home page does not reopen them.
                    finishAffinity();
                    finish();
                } else {
                    saveBtn.setEnabled(true);
                }
            }
        });
    }

    private void initScreen() {
        View mainLayout = (View) findViewById(R.id.header_layout);
        mainLayout.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        TextView title = mainLayout.findViewById(R.id.title_txt);
        title.setText(getResources().getString(R.string.r2_instrument_name));

        backBtn = mainLayout.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);
        uploadImgLayout = findViewById(R.id.upload_img_layout);
        uploadedImg = findViewById(R.id.uploaded_img);
        uploadImgTxt = findViewById(R.id.upload_img_txt);
        saveBtn = (TextView)findViewById(R.id.save_btn);
        instrumentName = findViewById(R.id.instrument_name);

        imagePath = "";

        // A deep link URI carries instrumentTypeId and strings query parameters that overwrite the
        // App selections. For example, strings=6 sets the count to 6. If strings is missing or not
        // a number, parseInt throws NumberFormatException, which is caught, and the previous
        // App.selectedStringCount stays.
        Uri data = getIntent().getData();
        if(data != null) {
            Uri myURI = Uri.parse(data.toString());
            String instrumentTypeID = myURI.getQueryParameter("instrumentTypeId");
            App.selectedInstrumentType = DatabaseHelper.getInstance().getInstrumentType(instrumentTypeID);
            try {
                App.selectedStringCount = Integer.parseInt(myURI.getQueryParameter("strings"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void showPictureDialog(){
        AlertDialog.Builder pictureDialog = new AlertDialog.Builder(this);
        pictureDialog.setTitle(getResources().getString(R.string.upload_image));
        String[] pictureDialogItems = {
                getResources().getString(R.string.gallery),
                getResources().getString(R.string.camera),
        };

        pictureDialog.setItems(pictureDialogItems,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index into pictureDialogItems: 0 is gallery and 1 is
                        // camera, so the array order and these cases must stay in step.
                        switch (which) {
                            case 0:
                                choosePhotoFromGallary();
                                break;
                            case 1:
                                takePhotoFromCamera();
                                break;
                        }
                    }
                });

        pictureDialog.show();
    }

    public void choosePhotoFromGallary() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, GALLERY);
    }

    private void takePhotoFromCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        // Inserting a MediaStore row first gives the camera app a content URI to write the full
        // photo into through EXTRA_OUTPUT. onActivityResult later loads the photo from imageUri.
        imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        startActivityForResult(intent, CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, capture or preview returns here and leaves the current image and
        // preview view unchanged.
        if (resultCode == this.RESULT_CANCELED) {
            return;
        }
        if (requestCode == GALLERY) {
            if (data != null) {
                Uri contentURI = data.getData();

                try {
                    // Gallery path: loads the picked image, crops its centre square and scales
                    // that to imageSize. The view shows the cropped bitmap, while bitmapImage
                    // holds the scaled copy that is saved.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), contentURI);
                    bitmapImage = bitmap;

                    int dim = getSquareCropDimensionForBitmap(bitmap);
                    bitmap = ThumbnailUtils.extractThumbnail(bitmap, dim, dim);
                    bitmapImage = Bitmap.createScaledBitmap(bitmap, imageSize, imageSize, true);
                    uploadedImg.setImageBitmap(bitmap);
                    uploadImgTxt.setVisibility(View.GONE);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        } else if (requestCode == CAMERA) {
            if(resultCode == this.RESULT_OK) {
                try {
                    // Camera path: the photo is read from imageUri and passed through the two
                    // HelperMethods steps, with 400 as the resize argument. It is then compressed
                    // to JPEG at quality 50 and handed to the preview activity as bytes. Square
                    // cropping waits until the preview result returns.
                    bitmapImage = MediaStore.Images.Media.getBitmap(this.getContentResolver(), imageUri);
                    bitmapImage = HelperMethods.fixImageOrientation(bitmapImage);
                    bitmapImage = HelperMethods.resizeImage(bitmapImage, 400);

                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmapImage.compress(Bitmap.CompressFormat.JPEG, 50, stream);
                    byte[] byteArray = stream.toByteArray();

                    Intent i = new Intent(SaveInstrumentActivity.this, InstrumentImagePreviewActivity.class);
                    i.putExtra("image", byteArray);
                    this.startActivityForResult(i, InstrumentImagePreviewActivity.INSTRUMENT_IMAGE_PREVIEW_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if(requestCode == InstrumentImagePreviewActivity.INSTRUMENT_IMAGE_PREVIEW_REQUEST_CODE) {
            // The preview activity returns the image as a byte array in the "image" extra. It is
            // decoded and then cropped and scaled the same way as a gallery pick, so both sources
            // end as an imageSize square.
            byte[] byteArray = data.getByteArrayExtra("image");
            bitmapImage = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            int dim = getSquareCropDimensionForBitmap(bitmapImage);
            bitmapImage = ThumbnailUtils.extractThumbnail(bitmapImage, dim, dim);
            bitmapImage = Bitmap.createScaledBitmap(bitmapImage, imageSize, imageSize, true);
            uploadedImg.setImageBitmap(bitmapImage);
            uploadImgTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the shorter side, so a 640x480 bitmap gives 480. extractThumbnail then keeps the
     * largest centred square.
     */
    public int getSquareCropDimensionForBitmap(Bitmap bitmap)
    {
        //use the smallest dimension of the image to crop to

        return Math.min(bitmap.getWidth(), bitmap.getHeight());
    }

    private boolean validation(){
        // The name must be non-empty and pass HelperMethods.isValidASCIIText. Otherwise a toast is
        // shown and false is returned, which re-enables the save button.
        if(instrumentName.getText().length() == 0 || !HelperMethods.isValidASCIIText(instrumentName.getText().toString())) {
            Toast.makeText(this, getResources().getString(R.string.r2_fill_instrument_name), Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // If an EditText has focus and a touch-up or move lands outside it, focus is cleared and
        // the keyboard hidden. The event is always passed to super so normal touch handling still
        // runs.
        View v = getCurrentFocus();
        // Views whose class name starts with android.webkit are left alone.
        if (v != null &&
                (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) &&
                v instanceof EditText &&
                !v.getClass().getName().startsWith("android.webkit.")) {
            int scrcoords[] = new int[2];
            v.getLocationOnScreen(scrcoords);
            // getRawX is a screen coordinate. Subtracting the view's screen position and adding
            // getLeft converts it into the parent's coordinates, which getLeft and getRight use.
            // For example, a view at screen x 100 with left 20 and a touch at raw x 90 gives 90 +
            // 20 - 100 = 10, which is less than 20, so the touch is outside.
            float x = ev.getRawX() + v.getLeft() - scrcoords[0];
            float y = ev.getRawY() + v.getTop() - scrcoords[1];
            if (x < v.getLeft() || x > v.getRight() || y < v.getTop() || y > v.getBottom()) {
                instrumentName.clearFocus();
                InputMethodManager imm = (InputMethodManager)getSystemService(this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindow().getDecorView().getApplicationWindowToken(), 0);
            }

        }

        return super.dispatchTouchEvent( ev );
    }

    private void createNewInstrument() {
        List<String> notes = new ArrayList<>();
        // The highest order among this user's Instruments rows. The new instrument gets lastOrder
        // + 1 so it sorts after the existing ones.
        int lastOrder = DatabaseHelper.getInstance().getLastOrder("Instruments", " where userID = '" + App.user.getUserID() + "' ");
        Tuning tuning;

        // For a custom type or custom strings, the string count is taken from customNotes. A new
        // tuning named Standard and a family string count record are then created for the selected
        // type's family.
        if(App.isCustomType || App.isCustomStrings) {
            App.selectedStringCount = App.customNotes.size();

            if(App.isCustomType) {
                // The family is written before the type. The selected type is then switched to the
                // custom one, so the tuning and string count records below use its family.
                DatabaseHelper.getInstance().createInstrumentTypeFamily(App.customInstrumentTypeFamily);
                DatabaseHelper.getInstance().createInstrumentType(App.customInstrumentType);
                App.selectedInstrumentType = App.customInstrumentType;
            }

            tuning = DatabaseHelper.getInstance().createTuning(new Tuning("Standard", App.customNotes.size(), 1, App.selectedInstrumentType.getInstrumentTypeFamily(), App.user, false), App.customNotes);
            DatabaseHelper.getInstance().createFamilyStringCount(new FamilyStringCount(App.customNotes.size(), App.selectedInstrumentType.getInstrumentTypeFamily(), App.user, false));
        } else {
            // Without custom settings, the stored standard tuning is looked up by family ID and
            // string count.
            tuning = DatabaseHelper.getInstance().getStandardTuning(App.selectedInstrumentType.getInstrumentTypeFamily().getFamilyID(), App.selectedStringCount);
        }

        Model model;
        // A custom brand writes both brand and model and uses that model. Otherwise the first
        // model of the selected brand is used, or an empty Model when no brand was chosen.
        if(App.isCustomBrand) {
            DatabaseHelper.getInstance().createBrand(App.customBrand);
            DatabaseHelper.getInstance().createModel(App.customModel);
            model = App.customModel;
        } else {
            if(App.selectedBrand != null) {
                model = DatabaseHelper.getInstance().getFirstModel(App.selectedBrand.getBrandID());
            } else {
                model = new Model();
            }
        }

        // byteArray stays null when no photo was chosen, and Media is built with that null. A
        // chosen photo is stored at JPEG quality 100, unlike the quality 50 used for the preview.
        byte[] byteArray = null;
        if(bitmapImage != null) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byteArray = stream.toByteArray();
        }

        // Analytics properties for the added instrument. Brand is included only when a custom or
        // selected brand exists. A failure here is only printed, so the instrument is still saved.
        JSONObject data = new JSONObject();
        try {
            data.put("InstrType", App.selectedInstrumentType.getName());
            data.put("NumberOfStrings", App.selectedStringCount);

            if(App.isCustomBrand) {
                data.put("Brand", App.customBrand.getName());
            } else if (App.selectedBrand != null) {
                data.put("Brand", App.selectedBrand.getName());
            }

            data.put("Name", instrumentName.getText().toString());
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_ADDED, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The same properties go to the app events logger. The string count is turned into
            // text because only putString is used.
            Bundle params = new Bundle();
            params.putString("InstrType", App.selectedInstrumentType.getName());
            params.putString("NumberOfStrings", "" + App.selectedStringCount);

            if(App.isCustomBrand) {
                params.putString("Brand", App.customBrand.getName());
            } else if (App.selectedBrand != null) {
                params.putString("Brand", App.selectedBrand.getName());
            }

            params.putString("Name", instrumentName.getText().toString());
            AppEventsLogger logger = AppEventsLogger.newLogger(App.applicationContext);
            logger.logEvent("Instrument-Added", params);
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        // The instrument is written last, once its tuning, model and type exist in the database.
        // App.numberOfInstrument is then raised to match.
        DatabaseHelper.getInstance().createInstrument(new Instrument(0, new Media(byteArray), instrumentName.getText().toString(), lastOrder + 1, 50, model, App.selectedInstrumentType, App.user, tuning, 440), false);
        App.numberOfInstrument++;

        //revert back to standard
        App.isCustomType = false;
        // Runs after every record is written, because the steps above read these custom fields.
        // Resetting them means the next creation flow starts with no custom type, strings, brand
        // or notes.
        App.isCustomStrings = false;
        App.isCustomBrand = false;
        App.customBrand = new Brand();
        App.customInstrumentType = new InstrumentType();
        App.customInstrumentTypeFamily = new InstrumentTypeFamily();
        App.customNotes = new ArrayList<>();
    }

    @Override
    public void onBackPressed() {
        // The back key reuses the back button's handler, so it gets the same task-root check and
        // slide animation.
        backBtn.performClick();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        // Request code 0 matches getPermissions. On API 33 and above only the camera result must
        // be granted to open the dialog. For example, [denied, denied, granted] opens it on API
        // 33, while on API 30 it only records storage as false and camera as true. An empty result
        // array records nothing.
        if (requestCode == 0)
        {
            // Order of results: read storage, write storage, camera
            if (grantResults.length > 2 && grantResults[2] != PackageManager.PERMISSION_DENIED &&
                    (Build.VERSION.SDK_INT >= 33 || (grantResults[0] != PackageManager.PERMISSION_DENIED &&
                    grantResults[1] != PackageManager.PERMISSION_DENIED)))
            {
                HelperMethods.setUserPropertiesPermission("Storage-permission", true);
                HelperMethods.setUserPropertiesPermission("Camera-permission", true);
                showPictureDialog();
            } else if (grantResults.length > 2) {
                if (grantResults[0] != PackageManager.PERMISSION_DENIED && grantResults[1] != PackageManager.PERMISSION_DENIED) {
                    HelperMethods.setUserPropertiesPermission("Storage-permission", true);
                } else {
                    HelperMethods.setUserPropertiesPermission("Storage-permission", false);
                }

                if (grantResults[2] == PackageManager.PERMISSION_DENIED) {
                    HelperMethods.setUserPropertiesPermission("Camera-permission", false);
                } else {
                    HelperMethods.setUserPropertiesPermission("Camera-permission", true);
                }
            }
        }
    }

    private void getPermissions() {
        String[] requests = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        int cameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int storagePermissionR = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int storagePermissionW = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // On API 33 and above only the camera permission is checked before showing the dialog,
        // though all three are still requested when it is missing. Below API 33, both storage
        // permissions and the camera are needed.
        if (Build.VERSION.SDK_INT >= 33) {
            if(cameraPermission == PackageManager.PERMISSION_GRANTED)
            {
                HelperMethods.setUserPropertiesPermission("Camera-permission", true);
                showPictureDialog();
            }
            else
            {
                ActivityCompat.requestPermissions(this, requests, 0);
            }
        }
        else {
            if(storagePermissionR == PackageManager.PERMISSION_GRANTED && storagePermissionW == PackageManager.PERMISSION_GRANTED && cameraPermission == PackageManager.PERMISSION_GRANTED) {
                HelperMethods.setUserPropertiesPermission("Storage-permission", true);
                HelperMethods.setUserPropertiesPermission("Camera-permission", true);
                showPictureDialog();
            } else {
                ActivityCompat.requestPermissions(this, requests, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set again on every resume, so App.mainActivity points back at this screen after
        // returning from the gallery, camera or preview.
        App.mainActivity = this;
    }
}
