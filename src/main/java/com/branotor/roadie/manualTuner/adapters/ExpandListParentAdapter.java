/*
 * Drives the manual tuner's tuning picker as a two-level expandable list. Groups are instrument
 * families, and each child is a string count taken from that family's tuning list. Tapping a child
 * row toggles an inline list of the tunings for that family and count, loaded from DatabaseHelper
 * on each tap. The adapter tries to keep one child open at a time: tempView remembers the open row
 * so the next tap can collapse it, and selectedView remembers the row painted as the current
 * tuning. Choosing a tuning saves it for the manual tuner instrument and restarts TunerActivity,
 * unless the unlock flag is false and the tuning is not a built-in "standard" one; in that case a
 * dialog points to device pairing or the shop.
 */
package com.branotor.roadie.manualTuner.adapters;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.SelectRoadieActivity;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.manualTuner.activities.ManualTunerShopActivity;
import com.branotor.roadie.manualTuner.activities.TunerActivity;
import com.branotor.roadie.roadie2.activities.CustomTuningActivity;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.InstrumentFamilyTuning;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.managers.SharedPreferencesManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.roadie2.utilities.NonScrollDragSortListView;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group views are rebuilt from the group's expanded state on every bind. Child views are reset to
 * collapsed on every bind and only change state through their own tap handler.
 */
public class ExpandListParentAdapter extends BaseExpandableListAdapter {

    /**
     * Group position indexes this list, and each family's getTuning() list gives the string counts
     * shown as its children.
     */
    private ArrayList<InstrumentFamilyTuning> data;
    /**
     * Must be an Activity, because the click handlers cast it in order to start and finish
     * screens.
     */
    private Context context;
    /**
     * Child row whose tuning list is currently open, or null when none is. It lets a tap on
     * another row collapse this one first.
     */
    private View tempView = null;
    /**
     * Whether tempView was the last child of its group, so that collapsing it restores the rounded
     * bottom corners.
     */
    private boolean tempViewIsLast = false;
    /**
     * Tuning row last painted red as the current tuning, so a new pick can clear that highlight.
     */
    private View selectedView = null;
    private boolean unlockedAllTunings;
    /**
     * Compared with each tuning's ID while rendering to find the current tuning.
     */
    private String selectedTuningId;
    private Instrument instrument;

    public ExpandListParentAdapter(Context context, ArrayList<InstrumentFamilyTuning> data, String selectedTuningId) {
        this.context = context;
        this.data = data;
        this.selectedTuningId = selectedTuningId;
        instrument = DatabaseHelper.getInstance().getManualTunerInstrument();
        // True if either ownership check passes or the saved flag is set. It is read only here, so
        // later changes take effect only through setUnlockedAllTunings.
        unlockedAllTunings =  DatabaseHelper.getInstance().isRoadieOwner() || DatabaseHelper.getInstance().isAllTuningsOwner() || SharedPreferencesManager.loadHaveRoadie1Flag();
    }

    /**
     * Exposes the open child row, or null, to the hosting screen.
     */
    public View getTempView() {return tempView;}

    @Override
    public int getGroupCount() {
        return this.data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per entry in the family's list of string counts.
        return this.data.get(groupPosition).getTuning().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns an Integer string count rather than a Tuning, which is why getChildView casts to
        // Integer.
        return this.data.get(groupPosition).getTuning().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // IDs are plain positions and shift when data changes, so hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {

        final InstrumentFamilyTuning model = (InstrumentFamilyTuning) getGroup(groupPosition);
        View view = convertView;
        // Reuses the recycled header view when the list supplies one.
        if (view == null) {
            final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.r2_item_tuning_expandlist, null);
        }

        final RelativeLayout mainLayout = view.findViewById(R.id.main_layout);
        final TextView text = (TextView) view.findViewById(R.id.type_name);
        text.setText(model.getInstrumentTypeFamily().getName());
        ImageView typeImage = view.findViewById(R.id.type_image);
        // An expanded header gets an up arrow and top-only rounded corners so it joins the child
        // rows below it. A collapsed header is rounded on all corners.
        if (isExpanded) {
            typeImage.setImageResource(R.drawable.new_design_arrow_up);
            mainLayout.setBackground(view.getResources().getDrawable(R.drawable.r2_top_corners_rounded_btn_custom_gray_background));
        } else {
            typeImage.setImageResource(R.drawable.new_design_arrow_down);
            mainLayout.setBackground(view.getResources().getDrawable(R.drawable.r2_rounded_btn_custom_gray_background));
        }

        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, final ViewGroup parent) {

        // The child is a string count, e.g. 6, which is displayed as "6 " followed by the
        // localized strings label.
        final Integer strings = (Integer) getChild(groupPosition, childPosition);
        if (convertView == null) {
            final LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate( R.layout.chromatic_item_tuning_child, parent, false);
        }

        final View view = convertView;
        final RelativeLayout mainLayout = view.findViewById(R.id.main_layout);
        final RelativeLayout createNewLayout = view.findViewById(R.id.create_new_layout);
        final NonScrollDragSortListView tuningsList = view.findViewById(R.id.tunings_list);
        // The drag-sort controller is attached, but both sorting and dragging are switched off
        // here.
        DragSortController sortController = new DragSortController(tuningsList);
        sortController.setSortEnabled(false);
        sortController.setDragInitMode(2);
        tuningsList.setOnTouchListener(sortController);
        tuningsList.setDragEnabled(false);

        final TextView stringsTxt = view.findViewById(R.id.type_name);
        stringsTxt.setText(strings + " " + context.getResources().getString(R.string.strings_txt));
        view.findViewById((R.id.sep_view));
        view.findViewById((R.id.sep_view1));

        // The last child closes the group's rounded shape. For example, with counts [4, 6, 7],
        // child 2 gets bottom-rounded corners and children 0 and 1 get square ones.
        if (childPosition == (this.data.get(groupPosition).getTuning().size() - 1) ) {
            mainLayout.setBackground(context.getResources().getDrawable(R.drawable.r2_bottom_corners_rounded_btn_custom_gray_background));
        } else {
            mainLayout.setBackground(context.getResources().getDrawable(R.drawable.r2_btn_custom_gray_background));
        }

        final ImageView typeImage = view.findViewById(R.id.type_image);
        // Every bind starts collapsed, because a recycled view may still show another row's
        // expanded tuning list.
        tuningsList.setVisibility(View.GONE);
        createNewLayout.setVisibility(View.GONE);
        typeImage.setImageResource(R.drawable.new_design_arrow_down);
        // If the recycled view was the open row, it now shows different data. Forgetting it stops
        // a later tap from collapsing a row that is no longer the open one.
        if (tempView == view) {
            tempView = null;
        }

        // The same tap opens the row when its list is hidden and closes it when its list is shown.
        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // Collapses the previously open row before this one changes state. Its background
                // is chosen from tempViewIsLast because its own position is not available in this
                // handler.
                if (tempView != null) {
                    if (tempView != view) {
                        final NonScrollDragSortListView tuningsList = tempView.findViewById(R.id.tunings_list);
                        tempView.findViewById((R.id.sep_view1));
                        final ImageView typeImage   = tempView.findViewById(R.id.type_image);
                        final RelativeLayout createNewLayout = tempView.findViewById(R.id.create_new_layout);
                        tuningsList.setVisibility(View.GONE);
                        createNewLayout.setVisibility(View.GONE);
                        typeImage.setImageResource(R.drawable.new_design_arrow_down);
                        final RelativeLayout tempMainLayout = tempView.findViewById(R.id.main_layout);
                        tempMainLayout.setBackground(context.getResources().getDrawable(tempViewIsLast ? R.drawable.r2_bottom_corners_rounded_btn_custom_gray_background : R.drawable.r2_btn_custom_gray_background));
                    }
                }

                // Reloaded on every tap, so an opened list reflects tunings added or reordered
                // since the last tap.
                final ArrayList<Tuning> tunings = getTunings(groupPosition,childPosition);
                // A hidden list means this tap opens the row.
                if (tuningsList.getVisibility() == View.GONE) {

                    // When not everything is unlocked, the create row shows a cart icon instead of
                    // the plus icon.
                    if(!unlockedAllTunings) {
                        createNewLayout.findViewById(R.id.plus_btn).setVisibility(View.GONE);
                        createNewLayout.findViewById(R.id.cart_btn).setVisibility(View.VISIBLE);
                    }

                    createNewLayout.setVisibility(View.VISIBLE);
                    // Square corners while open, because the tuning list continues below the
                    // header row.
                    mainLayout.setBackground(context.getResources().getDrawable(R.drawable.r2_btn_custom_gray_background));
                    tuningsList.setVisibility(View.VISIBLE);
                    typeImage.setImageResource(R.drawable.new_design_arrow_up);
                    refreshTuningsList(tuningsList,tunings);

                    // The handler closes over this tap's tunings list, so positions map into the
                    // list that was just rendered.
                    tuningsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                            // Unlocked path: move the red highlight, save the tuning ID for the
                            // instrument, then restart the tuner.
                            if (unlockedAllTunings) {
                                if (selectedView != null) {
                                    RelativeLayout mainLayout1 = selectedView.findViewById(R.id.main_layout);
                                    mainLayout1.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
                                }
                                RelativeLayout mainLayout1 = view.findViewById(R.id.main_layout);
                                mainLayout1.setBackgroundColor(ContextCompat.getColor(context,R.color.r2_custom_red));
                                DatabaseHelper.getInstance().updateInstrumentTuningID(instrument,tunings.get(position).getTuningID());
                                Intent intent = new Intent(context, TunerActivity.class);
                                Activity activity = (Activity)context;
                                // CLEAR_TOP makes an existing TunerActivity in the back stack come
                                // forward with the screens above it removed. This screen is also
                                // finished, so back does not return to the picker.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity.startActivity(intent);
                                activity.finish();

                            } else {
                                // Locked path: the selection is reported to Amplitude before
                                // checking whether it is allowed. A JSON failure only skips the
                                // event.
                                JSONObject params   = new JSONObject();
                                try {
                                    params.put("InstrFamily", tunings.get(position).getFamily().getName());
                                    params.put("NotesCount", tunings.get(position).getNotesCount());
                                    params.put("TuningName", tunings.get(position).getName());
                                    HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_TUNINGS_SELECTED, params);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Only built-in tunings whose name contains "standard" in any
                                // letter case can be applied while locked, e.g. "Standard E". Any
                                // other tuning opens the dialog.
                                if (tunings.get(position).isBuiltIn() && tunings.get(position).getName().toLowerCase().contains("standard")) {
                                    View mainLayout1 = view.findViewById(R.id.main_layout);
                                    mainLayout1.setBackgroundColor(ContextCompat.getColor(context,R.color.r2_custom_red));
                                    DatabaseHelper.getInstance().updateInstrumentTuningID(instrument,tunings.get(position).getTuningID());
                                    Intent intent = new Intent(context, TunerActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    Activity activity = (Activity) context;
                                    activity.startActivity(intent);
                                    activity.finish();

                                } else {
                                    showDoYouHaveRoadieAlert();
                                }
                            }
                        }
                    });

                    // Creating a tuning requires the unlocked state and a passing
                    // HelperMethods.checkTuningsCount for this family and string count. The family
                    // and count are read from the first loaded tuning, so the list must be
                    // non-empty.
                    createNewLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (unlockedAllTunings) {
                                if (!HelperMethods.checkTuningsCount(tunings.get(0).getFamily().getFamilyID(), tunings.get(0).getNotesCount())) {
                                    PopupManager.showAlertMessage(context.getResources().getString(R.string.r2_max_tunings));
                                } else {
                                    JSONObject params = new JSONObject();
                                    try {
                                        params.put("InstrFamily", tunings.get(0).getFamily().getName());
                                        params.put("NotesCount", tunings.get(0).getNotesCount());

                                        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_TUNINGS_CUSTOM, params);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    // Opens the custom tuning editor with the family and string
                                    // count. This screen stays open underneath it.
                                    Intent intent = new Intent(context, CustomTuningActivity.class);
                                    intent.putExtra("typeFamilyName", tunings.get(0).getFamily().getName());
                                    intent.putExtra("stringsCount", tunings.get(0).getNotesCount());
                                    intent.putExtra("typeFamilyID", tunings.get(0).getFamily().getFamilyID());
                                    intent.putExtra("newTuning", true);
                                    intent.putExtra("type", CustomTuningActivity.ActivityType.ManualTuner.name());
                                    Activity activity = (Activity) context;
                                    activity.startActivity(intent);
                                    activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                }
                            } else {
                                showDoYouHaveRoadieAlert();
                            }
                        }
                    });

                    // Records this row as the open one, with its last-child flag for the later
                    // collapse.
                    tempView = view;
                    tempViewIsLast = childPosition == (data.get(groupPosition).getTuning().size() - 1);
                } else {

                    // Closing path: restores the position-based background and hides the list and
                    // the create row.
                    if (childPosition == (data.get(groupPosition).getTuning().size() - 1) ) {
                        mainLayout.setBackground(context.getResources().getDrawable(R.drawable.r2_bottom_corners_rounded_btn_custom_gray_background));
                    } else {
                        mainLayout.setBackground(context.getResources().getDrawable(R.drawable.r2_btn_custom_gray_background));
                    }

                    createNewLayout.setVisibility(View.GONE);
                    tuningsList.setVisibility(View.GONE);
                    typeImage.setImageResource(R.drawable.new_design_arrow_down);
                    tempView = null;
                }
                // Registered on every tap, replacing the previous listener. It moves the tuning in
                // the in-memory list, saves the new order and rebuilds the adapter. For example,
                // dropping from 0 to 2 in [A, B, C] gives [B, C, A].
                tuningsList.setDropListener(new DragSortListView.DropListener()
                {
                    @Override
                    public void drop(int from, int to)
                    {
                        if (from != to)
                        {
                            Log.i("MyTuning Reorder", "tuningsList.setDropListener");
                            Tuning item = tunings.get(from);
                            // Removes the first element equal to item, so index "to" is applied to
                            // the list after the removal, as DragSortListView reports it.
                            tunings.remove(item);
                            tunings.add(to,item);

                            DatabaseHelper.getInstance().reOrderTunings(tunings);
                            refreshTuningsList(tuningsList,tunings);

                        }
                    }
                });
            }
        });
        return view;
    }
    /**
     * Loads the tunings for a group's family and a child's string count. It passes the signed-in
     * user's ID when App.user exists and has a non-empty ID, and an empty ID otherwise.
     */
    private ArrayList<Tuning> getTunings(int groupPosition, int childPosition) {

        if (App.user != null && !App.user.getUserID().equals("")) {
            ArrayList<Tuning> tunings = DatabaseHelper.getInstance().getTunings(data.get(groupPosition).getInstrumentTypeFamily().getFamilyID(), data.get(groupPosition).getTuning().get(childPosition), App.user.getUserID());
            return tunings;
        }

        ArrayList<Tuning> tunings = DatabaseHelper.getInstance().getTunings(data.get(groupPosition).getInstrumentTypeFamily().getFamilyID(), data.get(groupPosition).getTuning().get(childPosition), "");
        return tunings;

    }
    /**
     * Builds a new ArrayAdapter of tuning names on every call. Its getView styles each row from
     * the Tuning at the same index, so tunings and names must stay aligned.
     */
    private void refreshTuningsList(final NonScrollDragSortListView tuningsList, final ArrayList<Tuning> tunings) {

        ArrayList<String> tuningNames = new ArrayList<>();
        for (int i = 0; i < tunings.size(); i++) {
            tuningNames.add(tunings.get(i).getName());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.chromatic_item_simple_expandlist, R.id.tuning_name, tuningNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                View mView = super.getView(position, convertView, parent);

                final TextView tuningName = mView.findViewById(R.id.tuning_name);
                // Custom tunings are drawn in blue and built-in ones in white.
                if (!tunings.get(position).isBuiltIn()) {
                    tuningName.setTextColor(ContextCompat.getColor(context,R.color.r2_custom_blue1));
                } else {
                    tuningName.setTextColor(ContextCompat.getColor(context,R.color.r2_white));
                }

                final RelativeLayout mainLayout = mView.findViewById(R.id.main_layout);
                final ImageView arrowBtn = mView.findViewById(R.id.arrow_btn);
                final ImageView upgradeBtn = mView.findViewById(R.id.cart_btn);

                // The row matching selectedTuningId is painted red and stored as selectedView when
                // it is drawn. Any other row, including a recycled one, is reset to transparent.
                if (tunings.get(position).getTuningID().equals(selectedTuningId)) {
                    mainLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.r2_custom_red));
                    selectedView = mView;
                } else {
                    mainLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.transparent));
                }

                // While locked, the same "standard" built-in rule as the click handler decides
                // between the arrow icon and the cart icon. When unlocked, every row shows the
                // arrow.
                if(!unlockedAllTunings) {
                    if (tunings.get(position).isBuiltIn() && tunings.get(position).getName().toLowerCase().contains("standard")) {
                        arrowBtn.setVisibility(View.VISIBLE);
                        upgradeBtn.setVisibility(View.GONE);
                    } else {
                        arrowBtn.setVisibility(View.GONE);
                        upgradeBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    arrowBtn.setVisibility(View.VISIBLE);
                    upgradeBtn.setVisibility(View.GONE);
                }

                return mView;
            }
        };
        tuningsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }
    /**
     * Two-button dialog: positive ("connect") opens SelectRoadieActivity and negative ("skip")
     * opens ManualTunerShopActivity. Any other dismissal matches no case, so nothing happens.
     */
    private void showDoYouHaveRoadieAlert() {

        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Activity activity = (Activity) context;
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        Intent intent1 = new Intent(context, SelectRoadieActivity.class);
                        activity.startActivity(intent1);
                        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        Intent intent2 = new Intent(context, ManualTunerShopActivity.class);
                        activity.startActivity(intent2);
                        activity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                        break;


                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getResources().getString(R.string.manual_tuner_do_you_have_roadie_alert_title));
        builder.setMessage(context.getResources().getString(R.string.manual_tuner_do_you_have_roadie_alert_desc)).setPositiveButton(context.getResources().getString(R.string.connect).toUpperCase(), dialogClickListener)
                .setNegativeButton(context.getResources().getString(R.string.r2_skip).toUpperCase(), dialogClickListener).show();

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public boolean isUnlockedAllTunings() {
        return unlockedAllTunings;
    }

    /**
     * Click handlers read the field at tap time, so the new value applies to the next tap. Icons
     * and rows already drawn keep their look until they are rebound or reopened.
     */
    public void setUnlockedAllTunings(boolean unlockedAllTunings) {
        this.unlockedAllTunings = unlockedAllTunings;
    }
}
