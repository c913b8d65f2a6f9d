/*
 * Shows the user's instrument types from the database as a list, with an extra footer row for a
 * custom type. Tapping a type stores its list position and the InstrumentType object in static
 * fields on App, then opens the number-of-strings screen. The type whose ID is "1" is the
 * exception: until a saved preference flag is set, it first shows a dialog that cannot be
 * cancelled, and pressing its OK button sets the flag and continues to the same screen. Tapping
 * the footer clears the highlight and opens the custom-type screen instead. App.mainActivity
 * points to this activity after setup and after each resume, and the alert dialog is built on that
 * context.
 */
package com.branotor.roadie.roadie2.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.adapters.ChooseItemAdapter;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;

public class ChooseInstrumentTypeActivity extends ActivityWithBroadcastReceiverAndDeepLink {

    private ImageView backBtn;
    private ListView instrumentsList;

    private ArrayList<Object> data;
    private ChooseItemAdapter instrumentAdapter;

    private int selectedItem;

    private ViewGroup footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r2_activity_choose_instrument);
        // When the user is not logged in, the method returns after setting the layout, so every
        // view field stays null and no listener is attached.
        if(!userLoggedIn) {
            return;
        }

        intiScreen();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        instrumentsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The adapter highlights the tapped row. The footer was added as not selectable,
                // so position always indexes data and never the footer.
                instrumentAdapter.setSelectedIndex(position);
                instrumentAdapter.notifyDataSetChanged();
                selectedItem = position;

                // This stores the row position, not a database ID.
                App.selectedInstrumentId = selectedItem;
                App.selectedInstrumentType = (InstrumentType) data.get(position);
                // A chosen list row turns the footer gray. The footer's own click turns it red, so
                // the footer's colour shows whether it or a list row was picked last.
                footer.findViewById(R.id.mainView).setBackground(getResources().getDrawable(R.drawable.r2_rounded_btn_custom_gray_background));

                // Once the flag has been saved as true from the dialog's OK button, this branch is
                // skipped and the type goes straight to the next screen like every other type.
                if (App.selectedInstrumentType.getTypeID().equals("1") && !SharedPreferencesManager.loadBassAlertFlag()) {
                    showAlertMessage(getString(R.string.r2_bass_alert));
                } else {
                    Intent choosePickerIntent = new Intent(ChooseInstrumentTypeActivity.this, ChooseNumberOfStringsActivity.class);
                    ChooseInstrumentTypeActivity.this.startActivity(choosePickerIntent);
                    ChooseInstrumentTypeActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                }
            }
        });

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // -1 means no row is selected, so the adapter drops its highlight when the
                // custom-type path is taken.
                selectedItem = -1;
                instrumentAdapter.setSelectedIndex(selectedItem);
                instrumentAdapter.notifyDataSetChanged();

                footer.findViewById(R.id.mainView).setBackground(getResources().getDrawable(R.drawable.r2_rounded_btn_red_background));

                Intent customInstrumentTypeIntent = new Intent(ChooseInstrumentTypeActivity.this, CustomInstrumentTypeActivity.class);
                ChooseInstrumentTypeActivity.this.startActivity(customInstrumentTypeIntent);
            }
        });
    }

    private void intiScreen() {
        App.mainActivity = ChooseInstrumentTypeActivity.this;
        View headerView = findViewById(R.id.header_layout);
        final View headerBackBtn = headerView.findViewById(R.id.back_button);
        headerBackBtn.setVisibility(View.VISIBLE);
        TextView titleText = (TextView) headerView.findViewById(R.id.title_txt);
        titleText.setText(getResources().getString(R.string.re_choose_instrument));

        backBtn = (ImageView) headerView.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);
        instrumentsList = (ListView) findViewById(R.id.instruments_list);
        data = getData();
        instrumentAdapter = new ChooseItemAdapter(ChooseInstrumentTypeActivity.this, R.layout.r2_item_instrument_type, data, 1);
        instrumentsList.setAdapter(instrumentAdapter);

        // The footer is inflated against the list so it gets list layout params, but it is not
        // attached here, because addFooterView attaches it. Passing false for isSelectable keeps
        // footer taps away from the item click listener.
        footer = (ViewGroup) getLayoutInflater().inflate(R.layout.r2_item_list_other, instrumentsList, false);
        instrumentsList.addFooterView(footer, null, false);

        selectedItem = -1;

        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_ADD_TYPE, null);
    }

    /**
     * Copies the database InstrumentType list, in database order, into an ArrayList<Object>, the
     * list type the adapter constructor is given.
     */
    private ArrayList<Object> getData() {
        ArrayList<InstrumentType> tempInstrumentTypesList = new ArrayList<>();

        // The empty list created above is replaced by the database result, so only the returned
        // list's contents reach the adapter.
        tempInstrumentTypesList = DatabaseHelper.getInstance().getInstrumentTypes(App.user.getUserID(), true);
        ArrayList<Object> instrumentTypeList = new ArrayList<Object>();

        for (int index = 0; index < tempInstrumentTypesList.size(); index++) {
            instrumentTypeList.add(tempInstrumentTypesList.get(index));
        }

        return instrumentTypeList;
    }

    /**
     * backBtn is still null when onCreate returned early for a logged-out user, so the default
     * back handling runs. Otherwise the tap goes through the header button, which finishes the
     * activity.
     */
    public void onBackPressed() {
        if (backBtn == null) {
            super.onBackPressed();
            return;
        }
        backBtn.performClick();
    }

    public void onResume() {
        super.onResume();
        App.mainActivity = ChooseInstrumentTypeActivity.this;
    }

    /**
     * Builds the dialog on App.mainActivity, which this activity set in intiScreen and onResume.
     */
    private void showAlertMessage(String message) {
        final Dialog dialog = new Dialog(App.mainActivity);
        dialog.setContentView(R.layout.r2_alert_layout);
        dialog.setCancelable(false);
        TextView okBtn = (TextView) dialog.findViewById(R.id.ok_btn);
        TextView alertTxt = (TextView) dialog.findViewById(R.id.alert_txt);

        alertTxt.setText(message);

        // Any exception thrown while showing the dialog is ignored. The OK listener below is
        // attached either way.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception ex) {
        }

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The flag is saved before moving on, so the alert appears at most once per saved
                // preference state.
                SharedPreferencesManager.saveBassAlertFlag(true);
                Intent getInstrumentsIntent = new Intent(ChooseInstrumentTypeActivity.this, ChooseNumberOfStringsActivity.class);
                ChooseInstrumentTypeActivity.this.startActivity(getInstrumentsIntent);
                ChooseInstrumentTypeActivity.this.overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });
    }
}
