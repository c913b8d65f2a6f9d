/*
 * Lists the tunings of one instrument family for a given number of strings and lets the user
 * reorder them by dragging. The family ID, display name and string count come from intent extras.
 * Tunings for App.user are loaded from the local database into ReorderTuningsAdapter. An
 * ItemTouchHelper attached to the RecyclerView sends drag gestures through
 * SimpleItemTouchHelperCallback to that adapter. Both interface callbacks have empty bodies.
 */
package com.branotor.roadie.roadie2.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.adapters.ReorderTuningsAdapter;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.interfaces.EnableInstrumentsEditModeCallback;
import com.branotor.roadie.roadie2.interfaces.OnTouchOutsideViewListener;
import com.branotor.roadie.roadie2.interfaces.RecyclerViewDragAndDrop.SimpleItemTouchHelperCallback;

import java.util.ArrayList;

public class ReorderTuningsActivity extends ActivityWithDeepLink implements EnableInstrumentsEditModeCallback, OnTouchOutsideViewListener {

    private TextView familyTxt, numberOfStringsTxt;
    private ImageView backBtn;
    private RecyclerView tuningsList;
    private ReorderTuningsAdapter adapter;
    private View headerLayout;
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reorder_tunings);
        initScreen();
    }

    private void initScreen(){
        Intent intent = getIntent();
        String tunningType = intent.getStringExtra("typeName");
        String tunningFamilyId = intent.getStringExtra("familyID");
        // A missing extra gives 0, which is then shown in the label and used in the database
        // query.
        int numberOfStrings = intent.getIntExtra("numberOfStrings", 0);

        headerLayout = findViewById(R.id.header_layout);
        backBtn = headerLayout.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);
        TextView title = headerLayout.findViewById(R.id.title_txt);
        title.setText(getResources().getString(R.string.reorder_tunings));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header button goes through onBackPressed, so both back routes behave the
                // same.
                onBackPressed();
            }
        });

        familyTxt = findViewById(R.id.family_txt);
        numberOfStringsTxt = findViewById(R.id.number_of_strings_txt);
        familyTxt.setText(tunningType);

        numberOfStringsTxt.setText(numberOfStrings + " " + getResources().getString(R.string.strings_txt));

        tuningsList = findViewById(R.id.tunings_list);
        tuningsList.setHasFixedSize(true);
        tuningsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // App.user must be non-null here, because its ID limits the query to this user's tunings.
        ArrayList<Tuning> tunings = DatabaseHelper.getInstance().getTunings(tunningFamilyId,
            numberOfStrings, App.user.getUserID());
        adapter = new ReorderTuningsAdapter(this, tunings);

        tuningsList.setAdapter(adapter);

        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter,this, 1);
        mItemTouchHelper = new ItemTouchHelper(callback);
        // Attaching the helper is what turns drag gestures on tuningsList into calls on the
        // callback and, through it, on the adapter.
        mItemTouchHelper.attachToRecyclerView(tuningsList);
    }

    @Override
    public void enableEditMode(boolean enableEditMode) {

    }

    @Override
    public void onTouchOutside(View v, MotionEvent event) {

    }

}
