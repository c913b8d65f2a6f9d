/*
 * Binds one instrument tile on the home page, with drag feedback and an edit-mode delete.
 * setInstrumentView stores the instrument and the edit flag. It shows the stored photo with
 * rounded corners or a default guitar icon, and shows the delete button only in edit mode. While
 * the touch helper holds the tile, the image grows 15% by animation and shrinks back on release. A
 * tap outside edit mode opens the instrument screen with its family, tuning and id. Delete asks
 * for confirmation, deactivates the instrument's database rows and removes it from the adapter.
 */
package com.branotor.roadie.roadie2.holders;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.databinding.R2ItemHomePageInstrumentBinding;
import com.branotor.roadie.roadie2.activities.InstrumentActivity;
import com.branotor.roadie.roadie2.adapters.HomePageInstrumentAdapter;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.interfaces.RecyclerViewDragAndDrop.ItemTouchHelperViewHolder;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

public class HomePageInstrumentHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder, View.OnClickListener {

    private Context context;
    /**
     * The adapter that owns the list; deleteInstrument tells it to drop the tile after
     * confirmation.
     */
    private HomePageInstrumentAdapter adapter;

    private R2ItemHomePageInstrumentBinding instrumentBinding;

    public LinearLayout mainLayout;
    private ImageView instrumentImg;
    private ImageView deleteBtn;

    private Instrument instrument;
    /**
     * Boxed and null until setInstrumentView runs; onClick unboxes it, so a tap before the first
     * bind would throw.
     */
    private Boolean isEditMode;

    private int originalWidth;
    private int newWidth;

    public HomePageInstrumentHolder(Context context,HomePageInstrumentAdapter adapter, R2ItemHomePageInstrumentBinding instrumentBinding) {
        super(instrumentBinding.getRoot());

        this.context = context;
        this.adapter = adapter;
        this.instrumentBinding = instrumentBinding;

        instrumentImg = itemView.findViewById(R.id.instrument_img);
        deleteBtn = itemView.findViewById(R.id.delete_btn);
        instrumentBinding.getRoot().setOnClickListener(this);

        // Tile width from dimens; newWidth adds 15% rounded down, e.g. 200 px becomes 230 px while
        // dragged.
        originalWidth = (int) context.getResources().getDimension(R.dimen.home_page_instruments_list_item_width);
        newWidth = originalWidth + (int) (originalWidth * 0.15);
    }

    public void setInstrumentView(Instrument instrument,boolean isEditMode) {

        this.instrument = instrument;
        this.isEditMode = isEditMode;

        // The image is decoded only when media exists and its bytes are present and non-empty;
        // otherwise the default icon is shown.
        if (instrument.getMedia() != null && instrument.getMedia().getMediaData() != null && instrument.getMedia().getMediaData().length != 0) {
            Bitmap instrumentImage = BitmapFactory.decodeByteArray(instrument.getMedia().getMediaData(), 0, instrument.getMedia().getMediaData().length);
            if (instrumentImage != null) {
                Bitmap roundedBitmap = HelperMethods.getRoundedCornerBitmap(instrumentImage, 50);
                instrumentImg.setImageBitmap(roundedBitmap);
            }
        }  else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.new_design_guitar_icon);
            instrumentImg.setImageDrawable(drawable);
        }


        // Handle the click listener for the delete button
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteInstrument(instrument);
            }
        });

        if (isEditMode) {
            deleteBtn.setVisibility(View.VISIBLE);
        } else {
            deleteBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemSelected() {
        changeDimensionsWithAnimation(newWidth,true);
    }

    @Override
    public void onItemClear() {
        changeDimensionsWithAnimation(originalWidth,true);
    }

    private void changeDimensionsWithAnimation(int newWidth,boolean isAnimated) {
        if (isAnimated) {
            // The animation starts from the image's current measured width, so a release during
            // the grow animation shrinks from the size on screen.
            ValueAnimator valueAnimator = ValueAnimator.ofInt(instrumentImg.getMeasuredWidth(), newWidth);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animator) {

                    int animatedValue = (int) animator.getAnimatedValue();
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                            instrumentImg.getLayoutParams();
                    // Width and height get the same value, which keeps the image square throughout
                    // the animation.
                    layoutParams.width = animatedValue;
                    layoutParams.height = animatedValue;
                    instrumentImg.setLayoutParams(layoutParams);
                }
            });
            valueAnimator.setDuration(200);
            valueAnimator.start();

        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) instrumentImg.getLayoutParams();
            layoutParams.width = newWidth;
            layoutParams.height = newWidth;
            instrumentImg.setLayoutParams(layoutParams);
        }
    }

    // Getters and setters
    public R2ItemHomePageInstrumentBinding getInstrumentBinding() {
        return instrumentBinding;
    }

    // Private methods for instruments handling

    private void deleteInstrument(final Instrument instrument) {
        // The delete press is logged with no payload before the dialog opens, so it counts even
        // when the user answers no.
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.HOME_EDIT_MODE_DELETE_PRESSED, null);

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Soft delete: isActive is set to 0 and no rows are removed. Media and
                        // strings are deactivated only when the instrument update changed at least
                        // one row.
                        if (DatabaseHelper.getInstance().updateInstrumentIsActive(0, instrument.getInstrumentID(),false) > 0) {
                            // Media rows are matched by this instrument's media id, and string
                            // rows by its instrument id.
                            DatabaseHelper.getInstance().updateIsActive(0,"Media","mediaID = " + "'" + instrument.getMedia().getMediaID() + "' ");
                            DatabaseHelper.getInstance().updateIsActive(0,"Strings","instrumentID = " + "'" + instrument.getInstrumentID() + "' ");
                        }

                        // Refresh the held list
                        adapter.deleteInstrument(instrument);

                        break;
                    // Choosing no closes the dialog and changes nothing.
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        String message = context.getResources().getString(R.string.r2_are_you_sure_delete_instrument);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message).setPositiveButton(context.getResources().getString(R.string.r2_yes), dialogClickListener)
                .setNegativeButton(context.getResources().getString(R.string.r2_no), dialogClickListener).show();
    }

    @Override
    public void onClick(View v) {

        // In edit mode a tap on the tile does nothing, so only the delete button responds.
        if (isEditMode) {return;}

        Intent intent = new Intent(context, InstrumentActivity.class);

        // Setup the instrument parameters
        if (instrument.getInstrumentType() != null) {
            // Without an instrument type, the family id extra falls back to the string "1".
            intent.putExtra("familyID",instrument.getInstrumentType().getInstrumentTypeFamily().getFamilyID());
        } else {
            intent.putExtra("familyID","1");
        }
        // The tuning name and notes count come from the instrument's tuning, which must be set for
        // the tap to work.
        intent.putExtra("tuningName",instrument.getTuning().getName());
        intent.putExtra("instrumentID",instrument.getInstrumentID());
        intent.putExtra("notesCount",instrument.getTuning().getNotesCount());

        // Open instrument activity
        context.startActivity(intent);
    }
}
