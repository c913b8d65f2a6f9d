/*
 * Names and saves a tuning edited earlier in the custom tuning flow. It reads state held in static
 * fields of CustomTuningActivity and CustomTuningFragment: the source tuning ID, the built-in and
 * new flags, the flow type, the name and the edited notes. Save validates the name, checks for a
 * duplicate name only when a new row will be made, checks the family tuning limit, then calls
 * createTuning(false) and leaves in a way that depends on the flow type. Save New always checks
 * for a duplicate and always inserts a fresh copy. createTuning either inserts a new tuning under
 * a random ID and sends "added" analytics, or renames and updates the existing tuning in place.
 */
package com.branotor.roadie.roadie2.fragments;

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
import com.branotor.roadie.roadie2.activities.CustomTuningActivity;
import com.branotor.roadie.roadie2.activities.MyTuningsActivity;
import com.branotor.roadie.roadie2.classes.ActivityLog;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.Keys;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.utilities.DateManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.facebook.appevents.AppEventsLogger;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveCustomTuningFragment extends Fragment {
    public Context context;
    private TextView saveBtn, saveNewBtn;
    private ImageView backBtn;
    private EditText tuningNameTxt;
    /**
     * Shown only when the entered name already belongs to an active tuning, and hidden again once
     * a save gets past that check.
     */
    private TextView warningTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.r2_fragment_save_custom_tuning, container, false);
        initScreen(v);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // initScreen sets the page to 2, so going back restores page 1 before this
                // fragment is popped.
                CustomTuningActivity.pageNumber = 1;
                getFragmentManager().popBackStack();
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name must not be blank after trimming and must pass the ASCII check, which
                // runs on the untrimmed text.
                if(tuningNameTxt.getText().toString().trim().isEmpty() || !HelperMethods.isValidASCIIText(tuningNameTxt.getText().toString())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.r2_fill_instrument_name), Toast.LENGTH_LONG).show();
                    return;
                }

                // The duplicate check runs only when createTuning will insert a row, which happens
                // for a built-in source or a new tuning. Editing an existing custom tuning skips
                // it, because a name left unchanged could match that tuning's own row.
                if((CustomTuningActivity.isBuiltin || CustomTuningActivity.newTuning) && !checkTuningName()) {
                    warningTxt.setVisibility(View.VISIBLE);
                    return;
                } else {
                    warningTxt.setVisibility(View.INVISIBLE);

                    // The limit is checked against the family and note count of the source tuning,
                    // which is loaded fresh by its ID.
                    Tuning tempTuning = DatabaseHelper.getInstance().getTuning(CustomTuningActivity.tuningID);
                    boolean result = HelperMethods.checkTuningsCount(tempTuning.getFamily().getFamilyID(), tempTuning.getNotesCount());

                    if(!result) {
                        // App.mainActivity is pointed at this activity before the popup is shown.
                        App.mainActivity = getActivity();
                        PopupManager.showAlertMessage(getActivity().getResources().getString(R.string.r2_max_tunings));
                        return;
                    } else {
                        // Passing false still inserts a new row when the shared built-in or new
                        // flag is set, as createTuning checks all three flags.
                        Tuning responseTuning = createTuning(false);

                        // The flow type is a string compared with the ActivityType enum names, so
                        // a type matching none of the three branches saves the tuning without
                        // closing the screen.
                        if(CustomTuningActivity.type.equals(CustomTuningActivity.ActivityType.Instrument.name())) {
                            Intent resultIntent = new Intent();
                            resultIntent.putExtra("newTuningID", responseTuning.getTuningID());
                            resultIntent.putExtra("newTuningName", responseTuning.getName());
                            getActivity().setResult(Keys.INSTRUMENT_CREATE_TUNING_OR_DOWNLOAD_TUNING_RESULT_CODE, resultIntent);
                            getActivity().finish();
                        } else if(CustomTuningActivity.type.equals(CustomTuningActivity.ActivityType.RoadieTuner.name())) {
                            // When other activities sit below this one in the task, the list
                            // adapter is refreshed and finishing returns to the list. As the task
                            // root, it first starts the list so that finishing does not leave an
                            // empty task.
                            if (!getActivity().isTaskRoot()) {
                                if (MyTuningsActivity.adapter != null) {
                                    MyTuningsActivity.adapter.notifyDataSetChanged();
                                }
                            } else {
                                Intent intent = new Intent(getActivity(), MyTuningsActivity.class);
                                getActivity().startActivity(intent);
                            }
                            getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
                            getActivity().finish();
                        } else if(CustomTuningActivity.type.equals(CustomTuningActivity.ActivityType.ManualTuner.name())) {
                            Intent intent = new Intent(getActivity(), com.branotor.roadie.manualTuner.activities.MyTuningsActivity.class);
                            getActivity().startActivity(intent);
                            // finishAffinity also closes the activities below in this task, so the
                            // manual tuner list opens on its own.
                            getActivity().finishAffinity();
                            getActivity().finish();
                        }
                    }
                }
            }
        });

        saveNewBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tuningNameTxt.getText().toString().trim().isEmpty() || !HelperMethods.isValidASCIIText(tuningNameTxt.getText().toString())) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.r2_fill_instrument_name), Toast.LENGTH_LONG).show();
                    return;
                } else if(!checkTuningName()) {
                    warningTxt.setVisibility(View.VISIBLE);
                    return;
                } else {
                    warningTxt.setVisibility(View.INVISIBLE);

                    Tuning responseTuning = createTuning(true);

                    if(CustomTuningActivity.type.equals(CustomTuningActivity.ActivityType.RoadieTuner.name())) {
                        if (MyTuningsActivity.adapter != null) {
                            MyTuningsActivity.adapter.notifyDataSetChanged();
                        }
                    } else if(CustomTuningActivity.type.equals(CustomTuningActivity.ActivityType.ManualTuner.name())) {
                        com.branotor.roadie.manualTuner.activities.MyTuningsActivity.adapter.notifyDataSetChanged();
                    }

                    // Unlike Save, Save New returns the new tuning's ID and name to the caller for
                    // every flow type.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("newTuningID", responseTuning.getTuningID());
                    resultIntent.putExtra("newTuningName", responseTuning.getName());
                    getActivity().setResult(Keys.INSTRUMENT_CREATE_TUNING_OR_DOWNLOAD_TUNING_RESULT_CODE, resultIntent);
                    getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
                    getActivity().finish();
                }
            }
        });

        return v;
    }

    private void initScreen(View v) {
        App.mainActivity = getActivity();

        // Marks the custom tuning flow as being on its second page; the back button sets this back
        // to 1.
        CustomTuningActivity.pageNumber = 2;

        View headerLayout = v.findViewById(R.id.header_layout);
        headerLayout.findViewById(R.id.back_button).setVisibility(View.VISIBLE);
        backBtn = (ImageView) headerLayout.findViewById(R.id.back_button);
        backBtn.setVisibility(View.VISIBLE);

        saveBtn = (TextView) v.findViewById(R.id.save_btn);
        saveNewBtn = (TextView) v.findViewById(R.id.save_new_btn);
        tuningNameTxt = (EditText) v.findViewById(R.id.tuning_name_txt);
        warningTxt = (TextView) v.findViewById(R.id.warning_txt);

        warningTxt.setVisibility(View.INVISIBLE);

        // Save New is hidden for built-in tunings, because a plain Save already stores them as a
        // new copy.
        if(!CustomTuningFragment.isBuiltin) {
            saveNewBtn.setVisibility(View.VISIBLE);
        } else {
            saveNewBtn.setVisibility(View.GONE);
        }

        if(!CustomTuningActivity.isBuiltin) {
            tuningNameTxt.setText(CustomTuningActivity.tuningName);
        } else {
            // A built-in name is prefilled with a suffix, so "Drop D" shows as "Drop D - Copy",
            // which steers the user away from the duplicate check.
            tuningNameTxt.setText(CustomTuningActivity.tuningName + " - Copy");
        }

        if(CustomTuningActivity.type.equals(CustomTuningActivity.ActivityType.RoadieTuner.name())) {
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_CUSTOM_NAME, null);
        }
    }

    /**
     * Saves the tuning and returns the saved object, which is the DB-loaded source renamed and,
     * when inserted, given a new ID.
     */
    private Tuning createTuning(boolean newTuning) {
        System.out.println("New Tuning : " + newTuning);
        Tuning tuning = DatabaseHelper.getInstance().getTuning(CustomTuningActivity.tuningID);
        tuning.setName(tuningNameTxt.getText().toString());
        String tuningId = UUID.randomUUID().toString();
        // The value returned for the Tunings table is used as is for the new row's order.
        int maxOrder = DatabaseHelper.getInstance().getLastOrder("Tunings", "");

        // A row is inserted when the source is built-in, when the caller asks for a new tuning, or
        // when the shared new flag is set. Otherwise the existing row is edited.
        if(CustomTuningActivity.isBuiltin || newTuning || CustomTuningActivity.newTuning) {
            // A fresh random UUID keeps the copy from colliding with the source's ID. The loaded
            // source object is reused as the template for the new row.
            tuning.setTuningID(tuningId);
            tuning.setOrder(maxOrder);
            tuning.setBuiltIn(false);
            tuning.setActive(true);
            tuning.setExtendedData(0);

            DatabaseHelper.getInstance().createTuning(tuning, CustomTuningFragment.notes);
        } else {
            // In the update path the tuning keeps its ID, so only the name and each note row
            // change.
            DatabaseHelper.getInstance().updateTuningName(CustomTuningActivity.tuningID, tuningNameTxt.getText().toString());

            for(int i = 0; i < CustomTuningFragment.notes.size(); i++) {
                System.out.println("i = " + i);
                DatabaseHelper.getInstance().updateTuningNote(CustomTuningFragment.notes.get(i));

                // For the Instrument flow, one activity log entry is written per save, on the
                // first note, using that note's tuning ID. If the notes list is empty, no log is
                // written.
                if(CustomTuningActivity.type.equals(CustomTuningActivity.ActivityType.Instrument.name()) && i == 0) {
                    DatabaseHelper.getInstance().createActivityLog(new ActivityLog(DatabaseHelper.MOBILE_SOURCE_ID, 4, "" + CustomTuningFragment.notes.get(0).getTuning().getTuningID(), "", App.user, DateManager.getGMTStringCurrentDateTime()));
                }
            }
            // Editing an existing tuning sends no "added" events
            return tuning;
        }

        // If a put fails, the exception is printed and the event is still sent with whatever keys
        // were added before the failure.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("InstrFamily", tuning.getFamily().getName());
            jsonObject.put("NotesCount", tuning.getNotesCount());
            jsonObject.put("Name", tuning.getName());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The RoadieTuner and Instrument flows send TUNING_ADDED plus an app event. Any other
        // type, such as ManualTuner, sends TUNER_TUNINGS_ADDED only.
        if(CustomTuningActivity.type.equals(CustomTuningActivity.ActivityType.RoadieTuner.name()) || CustomTuningActivity.type.equals(CustomTuningActivity.ActivityType.Instrument.name())) {
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_ADDED, jsonObject);

            try {
                Bundle parameters = new Bundle();
                parameters.putString("InstrFamily", tuning.getFamily().getName());
                // Bundle parameters are stored as strings here, so the note count is turned into
                // text.
                parameters.putString("NotesCount", "" + tuning.getNotesCount());
                parameters.putString("TuningName", tuning.getName());

                AppEventsLogger logger = AppEventsLogger.newLogger(App.applicationContext);
                logger.logEvent("Tuning-Added", parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_TUNINGS_ADDED, jsonObject);
        }

        return tuning;
    }

    /**
     * Returns true when no active tuning already has the entered name, and false when one does.
     */
    private boolean checkTuningName() {
        // Quotes are doubled so the name stays a single SQL string literal
        String name = tuningNameTxt.getText().toString().trim().replace("'", "''");
        // The name is trimmed before the lookup, so " Open G " is compared as 'Open G'. Only rows
        // with isActive = 1 count as taken.
        int count = DatabaseHelper.getInstance().getRowsCount("Tunings", " WHERE name = '" + name + "' AND isActive = 1 ");
        if(count > 0) {
            return false;
        } else {
            return true;
        }
    }
}
