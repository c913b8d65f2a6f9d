/*
 * Lists the logged-in user's instrument brands and lets the user pick one, delete a custom one, or
 * go create a new one. initScreen loads the brands once from DatabaseHelper into data, which backs
 * ChooseItemAdapter. A tap stores the choice in App.selectedBrand and App.selectedBrandId and
 * opens SaveInstrumentActivity. A long press on a non-built-in brand confirms and deletes it, and
 * the footer opens CustomInstrumentBrandActivity. The list is not reloaded on resume.
 */
package com.branotor.roadie.roadie2.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.adapters.ChooseItemAdapter;
import com.branotor.roadie.roadie2.classes.Brand;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;

public class ChooseBrandActivity extends ActivityWithBroadcastReceiverAndDeepLink {

    private ListView brandsList;
    private ChooseItemAdapter brandsAdapter;
    /**
     * Brand objects typed as Object for the adapter. Item-click positions index straight into it,
     * because the footer is added as non-selectable and sits after the brands.
     */
    ArrayList<Object> data;
    private ViewGroup footer;
    /**
     * -1 means nothing is selected, as set by initScreen and by a footer tap.
     */
    private int selectedItem;
    private ImageView backBtn;
    /**
     * Saved on long press and read when the dialog's positive button is pressed.
     */
    private int deleteItemPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.r2_activity_choose_brand);
        initScreen();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Slides back the way it came; onBackPressed routes through this same listener.
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        brandsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                brandsAdapter.setSelectedIndex(position);
                brandsAdapter.notifyDataSetChanged();
                selectedItem = position;
                // Stores the list position, not the brand's ID.
                App.selectedBrandId = selectedItem;
                App.selectedBrand = (Brand) data.get(position);

                // mainView represents the footer view
                footer.findViewById(R.id.mainView).setBackground(getResources().getDrawable(R.drawable.r2_rounded_btn_custom_gray_background));

                Intent intent = new Intent(ChooseBrandActivity.this, SaveInstrumentActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        brandsList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                deleteItemPosition = position;
                final Brand item = (Brand) data.get(position);
                // Built-in brands get no dialog. Returning true either way consumes the long
                // press, so the normal item click does not also fire.
                if (!item.isBuiltIn()) {
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // The row is removed from data only when the database delete
                                // reports success, so a failed delete leaves the list unchanged.
                                if (DatabaseHelper.getInstance().deleteBrand(item.getBrandID())) {
                                    data.remove(deleteItemPosition);
                                    brandsAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    };
                    String dialogMessage = getResources().getString(R.string.r2_are_you_sure_delete_brand);
                    AlertDialog.Builder builder = new AlertDialog.Builder(ChooseBrandActivity.this);
                    builder.setMessage(dialogMessage).setPositiveButton(getResources().getString(R.string.r2_yes), listener).setNegativeButton(getResources().getString(R.string.r2_no), listener).show();
                }
                return true;
            }
        });

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The footer has its own listener, since it is not a selectable list item. It
                // clears the list highlight itself and turns the footer red, where a brand tap
                // turns it gray.
                selectedItem = -1;
                brandsAdapter.setSelectedIndex(selectedItem);
                brandsAdapter.notifyDataSetChanged();

                // mainView represents the footer view
                footer.findViewById(R.id.mainView).setBackground(getResources().getDrawable(R.drawable.r2_rounded_btn_red_background));

                Intent intent = new Intent(ChooseBrandActivity.this, CustomInstrumentBrandActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initScreen() {
        App.mainActivity = this;
        // Must run after setContentView, since it looks up views in that layout.
        View header = findViewById(R.id.header_layout);
        header.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        TextView title = header.findViewById(R.id.title_txt);
        title.setText(getResources().getString(R.string.r2_choose_brand));

        backBtn = header.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);

        brandsList = findViewById(R.id.brands_list);
        data = getData();
        brandsAdapter = new ChooseItemAdapter(this, R.layout.r2_item_instrument_type, data, 3);
        brandsList.setAdapter(brandsAdapter);

        footer = (ViewGroup) getLayoutInflater().inflate(R.layout.r2_item_list_other, brandsList, false);
        brandsList.addFooterView(footer, null, false);

        selectedItem = -1;

        // Sent on every creation of this screen.
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_ADD_BRAND, null);
    }

    private ArrayList<Object> getData() {
        ArrayList<Object> apexChairList = new ArrayList<>();
        // Loads the user if none is cached. A user must exist, because getUserID is called on the
        // result without a null check.
        if (App.user == null) {
            App.user = DatabaseHelper.getInstance().getLoggedUser();
        }
        ArrayList<Brand> brands = DatabaseHelper.getInstance().getInstrumentBrands(App.user.getUserID());
        // Copies each Brand into the Object list the adapter takes.
        for (int i = 0; i < brands.size(); i++) {
            apexChairList.add(brands.get(i));
        }
        return apexChairList;
    }

    @Override
    public void onBackPressed() {
        backBtn.performClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reclaims App.mainActivity, which other screens overwrite.
        App.mainActivity = this;
    }
}
