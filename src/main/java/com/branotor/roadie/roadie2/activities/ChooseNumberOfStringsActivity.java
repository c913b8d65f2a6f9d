/*
 * Lists the string counts offered for the family of App.selectedInstrumentType, so that field must
 * be set before this screen starts. Tapping a count stores it in App.selectedStringCount and opens
 * brand selection. The footer opens the custom-strings screen instead. familyStringCountData is
 * kept as a field so a tapped position can be mapped back to its count. The adapter receives one
 * Strings wrapper per entry, in the same order, so one position indexes both lists.
 */
package com.branotor.roadie.roadie2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.adapters.ChooseItemAdapter;
import com.branotor.roadie.roadie2.classes.FamilyStringCount;
import com.branotor.roadie.roadie2.classes.Strings;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.ArrayList;

public class ChooseNumberOfStringsActivity extends ActivityWithBroadcastReceiverAndDeepLink {

    private ImageView backBtn;
    private ListView stringsList;

    /**
     * Same order and length as the list handed to the adapter, so it is indexed by the same list
     * position.
     */
    private ArrayList<FamilyStringCount> familyStringCountData;
    private ArrayList<Strings> data;
    private ChooseItemAdapter stringsAdapter;

    private int selectedItem;

    private ViewGroup footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.r2_activity_number_of_strings);

        initScreen();

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                // The left_in/right_out pair is the reverse of the right_in/left_out transition
                // used when moving forward.
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });

        stringsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                stringsAdapter.setSelectedIndex(position);
                stringsAdapter.notifyDataSetChanged();
                // Every attached row is first set back to the gray background, then the tapped
                // row's view gets it too.
                resetListItemsColor();
                changeItemColor(view);

                // The footer is not selectable, so position never goes past familyStringCountData.
                // For counts [4, 6, 7], tapping position 1 stores 6.
                App.selectedStringCount = familyStringCountData.get(position).getStringCount();
                footer.findViewById(R.id.mainView).setBackground(getResources().getDrawable(R.drawable.r2_rounded_btn_custom_gray_background));

                Intent getInstrumentsIntent = new Intent(ChooseNumberOfStringsActivity.this, ChooseBrandActivity.class);
                startActivity(getInstrumentsIntent);
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
            }
        });

        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the adapter highlight so no count appears chosen while the custom-strings
                // screen is open.
                selectedItem = -1;
                stringsAdapter.setSelectedIndex(selectedItem);
                stringsAdapter.notifyDataSetChanged();

                footer.findViewById(R.id.mainView).setBackground(getResources().getDrawable(R.drawable.r2_rounded_btn_red_background));

                Intent getInstrumentsIntent = new Intent(ChooseNumberOfStringsActivity.this, CustomInstrumentStringsActivity.class);
                startActivity(getInstrumentsIntent);
            }
        });
    }

    private void initScreen() {
        App.mainActivity = ChooseNumberOfStringsActivity.this;
        View headerView = findViewById(R.id.header_layout);

        final View headerBackBtn = headerView.findViewById(R.id.back_button);
        headerBackBtn.setVisibility(View.VISIBLE);
        TextView titleText = (TextView) headerView.findViewById(R.id.title_txt);
        titleText.setText(getResources().getString(R.string.r2_number_of_strings));

        stringsList = (ListView) findViewById(R.id.strings_list);
        backBtn = (ImageView) headerView.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);



        // The list is built from familyStringCountData, so getData fills that field before the
        // adapter exists.
        ArrayList<Object> data = getData();
        stringsAdapter = new ChooseItemAdapter(ChooseNumberOfStringsActivity.this, R.layout.r2_item_instrument_type, data, 2);
        stringsList.setAdapter(stringsAdapter);

        footer = (ViewGroup) getLayoutInflater().inflate(R.layout.r2_item_list_other, stringsList, false);
        stringsList.addFooterView(footer, null, false);

        selectedItem = -1;

        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.INSTRUMENT_ADD_STRINGS, null);
    }

    private ArrayList<Object> getData() {
        ArrayList<Strings> tempStringsList = new ArrayList<>();

        // The second argument is passed as given. The result order decides the row order on
        // screen.
        familyStringCountData = DatabaseHelper.getInstance().getFamilyStringCounts(App.selectedInstrumentType.getInstrumentTypeFamily().getFamilyID(), true);

        // Wraps each count in a Strings object. For example, counts [4, 5] become two Strings
        // built with 4 and 5.
        for (int index = 0; index < familyStringCountData.size(); index++) {
            int stringCount = familyStringCountData.get(index).getStringCount();
            Strings strings = new Strings(stringCount);
            tempStringsList.add(strings);
        }

        ArrayList<Object> stringsList = new ArrayList<>();

        // Copied into an ArrayList<Object>, the list type the adapter constructor is given.
        for (int i = 0; i < tempStringsList.size(); i++) {
            stringsList.add(tempStringsList.get(i));
        }

        return stringsList;
    }

    /**
     * Sends system back through the header button so it uses the same finish and reverse
     * transition.
     */
    public void onBackPressed() {
        backBtn.performClick();
    }

    private void changeItemColor(View view) {
        RelativeLayout layout = (RelativeLayout) view;
        View mainView = layout.findViewById(R.id.mainView);
        mainView.setBackground(getResources().getDrawable(R.drawable.r2_rounded_btn_custom_gray_background));
    }

    /**
     * Walks only the row views currently attached to the ListView, not every data item. Rows
     * scrolled off screen are not touched.
     */
    private void resetListItemsColor() {
        int itemsCount = stringsList.getChildCount();

        for (int index = 0; index < itemsCount; index++) {
            RelativeLayout layout = (RelativeLayout) stringsList.getChildAt(index);
            View mainView = layout.findViewById(R.id.mainView);
            mainView.setBackground(getResources().getDrawable(R.drawable.r2_rounded_btn_custom_gray_background));
        }
    }

    public void onResume() {
        super.onResume();
        App.mainActivity = ChooseNumberOfStringsActivity.this;
    }
}
