/*
 * Shows an image received as an encoded byte array in the "image" extra, lets the user rotate it
 * by 90 degree steps, and on save returns it re-encoded as JPEG in an "image" extra of the result
 * intent. The constant INSTRUMENT_IMAGE_PREVIEW_REQUEST_CODE is what setResult passes as the
 * result code.
 */
package com.branotor.roadie.roadie2.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.io.ByteArrayOutputStream;

public class InstrumentImagePreviewActivity extends Activity {
    /**
     * Also used as the result code on save, so the caller must compare the result code against
     * this value.
     */
    public static int INSTRUMENT_IMAGE_PREVIEW_REQUEST_CODE = 99;
    private ImageView mainImg;
    private RelativeLayout rotateBtn;
    private TextView saveBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instrument_image_preview);
        initScreen();
    }

    private void initScreen(){
        mainImg = findViewById(R.id.main_img);
        rotateBtn = findViewById(R.id.rotate_btn);
        saveBtn = findViewById(R.id.save_btn);
        byte[] byteArray = getIntent().getByteArrayExtra("image");
        // The extra must hold bytes that BitmapFactory can decode.
        Bitmap bmp = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
        mainImg.setImageBitmap(bmp);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The bitmap is read back from the view, not from bmp, so what rotateImage90degree
                // leaves in the view is what gets saved.
                BitmapDrawable drawable = (BitmapDrawable) mainImg.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                // Quality 25 of 100 shrinks the returned bytes at the cost of image detail.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 25, stream);
                byte[] byteArray = stream.toByteArray();
                returnIntent.putExtra("image",byteArray);
                setResult(INSTRUMENT_IMAGE_PREVIEW_REQUEST_CODE,returnIntent);
                finish();
            }
        });

        rotateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethods.rotateImage90degree(mainImg);
            }
        });
    }
}
