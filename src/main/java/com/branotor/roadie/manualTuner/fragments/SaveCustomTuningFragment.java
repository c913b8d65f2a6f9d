/*
 * Handles the naming step after the notes are edited: the user either saves over the current
 * tuning or saves a new copy. The notes come from CustomTuningFragment.notes, and the tuning's id,
 * name and built-in flag come from static fields on CustomTuningActivity. Both buttons validate
 * the name first. createTuning then either inserts a fresh user tuning under a new UUID or updates
 * the existing rows in place. Saving opens TunerActivity, while saving as new refreshes the
 * tunings list adapter and closes the activity.
 */
package com.branotor.roadie.manualTuner.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.activities.CustomTuningActivity;
import com.branotor.roadie.manualTuner.activities.MyTuningsActivity;
import com.branotor.roadie.manualTuner.activities.TunerActivity;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveCustomTuningFragment extends Fragment {
    public Context context;

    /* UI Components */
    private ImageView backBtn;
    private TextView saveBtn, saveNewBtn, warningTxt;
    private EditText tuningNameTxt;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.r2_fragment_save_custom_tuning, container, false);
        initScreen(view);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back returns to the notes editor and restores its page number.
                CustomTuningActivity.pageNumber = 1;
                getFragmentManager().popBackStack();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save needs a non-blank name that passes isValidASCIIText. A user tuning skips
                // the uniqueness check. A built-in one is saved as a copy, so its name must not
                // match any stored tuning.
                if (!tuningNameTxt.getText().toString().trim().isEmpty()
                        && HelperMethods.isValidASCIIText(tuningNameTxt.getText().toString())) {

                        if (!CustomTuningActivity.isBuiltin || checkTuningName()) {
                            warningTxt.setVisibility(View.INVISIBLE);
                            Tuning selectedTuning = DatabaseHelper.getInstance().getTuning(CustomTuningActivity.tuningID);
                            // checkTuningsCount gates creation by family and note count; when it
                            // fails nothing is written and the max-tunings popup is shown instead.
                            if (HelperMethods.checkTuningsCount(selectedTuning.getFamily().getFamilyID(), selectedTuning.getNotesCount())) {
                                createTuning(false);
                                Intent intent = new Intent(getActivity(), TunerActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                            else {
                                App.mainActivity = getActivity();
                                PopupManager.showAlertMessage(getActivity().getResources().getString(R.string.r2_max_tunings));
                            }
                        } else
                            warningTxt.setVisibility(View.VISIBLE);
                } else
                    Toast.makeText(getActivity(), getResources().getString(R.string.r2_fill_instrument_name), Toast.LENGTH_LONG).show();
            }
        });

        saveNewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Save-as-new checks only that the name is non-blank and unused, then always
                // inserts a copy.
                if (!tuningNameTxt.getText().toString().trim().isEmpty()) {
                    if (checkTuningName()) {
                        warningTxt.setVisibility(View.INVISIBLE);
                        createTuning(true);
                        MyTuningsActivity.adapter.notifyDataSetChanged();
                        getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
                        getActivity().finish();
                    } else
                        warningTxt.setVisibility(View.VISIBLE);
                } else
                    Toast.makeText(getActivity(), getResources().getString(R.string.r2_fill_instrument_name), Toast.LENGTH_LONG).show();

            }
        });

        return view;
    }

    private void initScreen(View view) {
        CustomTuningActivity.pageNumber = 2;

        backBtn = view.findViewById(R.id.back_button);

        saveBtn = view.findViewById(R.id.save_btn);
        saveNewBtn = view.findViewById(R.id.save_new_btn);
        tuningNameTxt = view.findViewById(R.id.tuning_name_txt);
        warningTxt = view.findViewById(R.id.warning_txt);

        warningTxt.setVisibility(View.INVISIBLE);

        // Save-as-new appears only for user tunings; a built-in tuning is copied by the plain save
        // button.
        if (!CustomTuningFragment.isBuiltin)
            saveNewBtn.setVisibility(View.VISIBLE);
        else
            saveNewBtn.setVisibility(View.GONE);

        // A built-in tuning's name is prefilled with a suffix, so Standard becomes Standard -
        // Copy.
        if (!CustomTuningActivity.isBuiltin)
            tuningNameTxt.setText(CustomTuningActivity.tuningName);
        else
            tuningNameTxt.setText(CustomTuningActivity.tuningName + " - Copy");
    }

    private void createTuning(boolean isCopy) {
        // Loads the tuning and renames it in memory before choosing between insert and update.
        Tuning t = DatabaseHelper.getInstance().getTuning(CustomTuningActivity.tuningID);
        t.setName(tuningNameTxt.getText().toString());
        String uuid = UUID.randomUUID().toString();
        int lastOrder = DatabaseHelper.getInstance().getLastOrder("Tunings", "");

        // Built-in tunings, explicit copies and new tunings get a new UUID, the order from
        // getLastOrder, and the signed-in user when a non-empty user id exists. The manual tuner
        // instrument is repointed to the new id before the tuning and its notes are inserted.
        if (CustomTuningActivity.isBuiltin || isCopy || CustomTuningActivity.newTuning) {
            t.setTuningID(uuid);
            t.setOrder(lastOrder);
            t.setBuiltIn(false);
            t.setActive(true);
            if(App.user != null && !App.user.getUserID().equals(""))
                t.setUser(App.user);
            else
                t.setUser(null);

            Instrument instr = DatabaseHelper.getInstance().getManualTunerInstrument();
            DatabaseHelper.getInstance().updateInstrumentTuningID(instr, uuid);

            DatabaseHelper.getInstance().createTuning(t, CustomTuningFragment.notes);


            // An analytics event records the family name, note count and tuning name; a JSON error
            // only prints its stack trace and does not undo the insert.
            JSONObject properties = new JSONObject();
            try {
                properties.put("InstrFamily", t.getFamily().getName());
                properties.put("NotesCount", t.getNotesCount());
                properties.put("Name", t.getName());

                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_TUNINGS_ADDED, properties);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Otherwise the existing tuning keeps its id: only its name and each edited note row
            // are updated.
            DatabaseHelper.getInstance().updateTuningName(CustomTuningActivity.tuningID, tuningNameTxt.getText().toString());

            for (int i = 0; i < CustomTuningFragment.notes.size(); i++)
                DatabaseHelper.getInstance().updateTuningNote(CustomTuningFragment.notes.get(i));
        }
    }

    /**
     * Returns true only when no row in Tunings has the trimmed name. With a tuning named Drop D
     * stored, entering "Drop D " counts 1 and returns false, which makes the callers show the
     * warning.
     */
    private boolean checkTuningName(){
        // Single quotes are doubled so the name cannot break out of the SQL literal
        String name = tuningNameTxt.getText().toString().trim().replace("'", "''");
        int count = DatabaseHelper.getInstance().getRowsCount("Tunings"," WHERE name = '" + name + "' ");

        if(count > 0)
            return false;
        else
            return true;
    }
}
