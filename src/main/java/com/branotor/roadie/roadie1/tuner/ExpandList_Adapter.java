/*
 * Drives the tuner's drawer menu: five fixed group headers, where group 1 expands into a nested
 * list of tunings (a built-in Standard entry followed by the saved ones) and group 3 carries a
 * calibration switch. The constructor builds the tuning list and a row adapter that shares it;
 * getChildView sizes the nested list, marks the saved selection and wires click (select, persist,
 * broadcast over the event bus) and long-click (edit or delete a custom tuning). The current
 * selection lives in three places that these handlers keep in step: the selected flags on the
 * shared tuning objects, lastTuningNumber and the database's last tuning for the instrument.
 * notifyAlternateTuningsAdapter reloads everything and needs group 1 to have been shown first.
 */
package com.branotor.roadie.roadie1.tuner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.ActionBarCustomizer;
import com.branotor.roadie.roadie1.classes.AlternateTuning;
import com.branotor.roadie.roadie1.classes.EventBus_Poster;
import com.branotor.roadie.roadie1.classes.EventBus_Singleton;
import com.branotor.roadie.roadie1.classes.MusicString;
import com.branotor.roadie.roadie1.classes.TypefacedTextView;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.branotor.roadie.roadie1.main.EditInstrument_Activity;

import java.util.ArrayList;
import java.util.List;

public class ExpandList_Adapter extends BaseExpandableListAdapter {
    private Context context;
    private ArrayList<ExpandListGroup> groups;

    private LayoutInflater inflater;
    /**
     * Instrument type and string count filter the tunings loaded from the database; the instrument
     * id keys the stored last tuning.
     */
    private int numberOfStrings_fromActivity, instrumentId_fromIntent;
    private String instrumentType_fromActivity;
    /**
     * Set only when group 1's child view is built; notifyAlternateTuningsAdapter and the delete
     * handler both use it.
     */
    private ListView listView;

    private List<AlternateTuning> alternateTunings = null;
    /**
     * Index 0 is the built-in Standard entry and the rest mirror alternateTunings, so list
     * positions are one ahead of the database list.
     */
    private List<AlternateTuning> alternateTuningsWithStandard = null;
    private List<MusicString> musicStringsForTunerActivity = null;
    private DatabaseHelper dbHelper;
    /**
     * Strings for the Standard entry, handed in by the activity rather than read from the
     * database.
     */
    private List<MusicString> musicStringsTemp;
    /**
     * Id of the selected tuning; -1 means Standard is selected.
     */
    private int lastTuningNumber;
    private AlternateTunings_Adapter mAlternateTuningsAdapter;

    public ExpandList_Adapter(Context context, ArrayList<ExpandListGroup> groups, String instrumentType_fromActivity, int numberOfStrings_fromActivity, int instrumentId_fromIntent, int lastTuningNumberX, List<MusicString> musicStringsT) {
        this.context = context;
        this.groups = groups;
        this.musicStringsTemp = musicStringsT;
        this.instrumentId_fromIntent = instrumentId_fromIntent;
        this.numberOfStrings_fromActivity = numberOfStrings_fromActivity;
        this.lastTuningNumber = lastTuningNumberX;
        this.instrumentType_fromActivity = instrumentType_fromActivity;
        dbHelper = DatabaseHelper.getInstance(context);
        alternateTunings = dbHelper.getAllAlternateTunings(instrumentType_fromActivity, numberOfStrings_fromActivity);
        alternateTuningsWithStandard = new ArrayList<>();
        // Standard is built in memory and never stored; setStandard(1) marks it so the long-click
        // handler offers it no edit or delete.
        AlternateTuning standard = new AlternateTuning();
        standard.setName("Standard");
        standard.setInstrumentType(instrumentType_fromActivity);
        standard.setNumber(0);
        standard.setStandard(1);
        alternateTuningsWithStandard.add(standard);
        for (AlternateTuning alternateTuning : alternateTunings) {
            alternateTuningsWithStandard.add(alternateTuning);
        }
        // The row adapter gets the same list object, so later selection changes and removals here
        // show up after notifyDataSetChanged.
        mAlternateTuningsAdapter = new AlternateTunings_Adapter(context, alternateTuningsWithStandard, musicStringsTemp);
    }

    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        LayoutInflater infalInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.inflater = infalInflater;
        // Only group 1 has child content; for any other group convertView is returned as passed
        // in.
        if (groupPosition == 1) {
            // A new view is inflated on every call, so the listeners below are attached afresh
            // each time.
            convertView = infalInflater.inflate(R.layout.drawer_alternate_tunings, null);


            double rowSizeFactor = context.getResources().getDimensionPixelSize(R.dimen.alternate_tuning_row_size_multiplier);
            // The nested list gets a fixed height of one row size per entry, e.g. 4 entries at 48
            // px give 192 px, so every entry fits without its own scrolling.
            double listViewHeight = (alternateTuningsWithStandard.size() * rowSizeFactor);
            listView = (ListView) convertView.findViewById(R.id.drawer_child_alternate_tunings_list);
            // Flags are only set here, never cleared, so the saved id adds a check mark alongside
            // any flag already set.
            if(lastTuningNumber == -1){
                alternateTuningsWithStandard.get(0).setSelected(true);
            }else{
                for(AlternateTuning a : alternateTuningsWithStandard){
                    if(a.getId() == lastTuningNumber){
                        a.setSelected(true);
                    }
                }
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = (int) listViewHeight;
            listView.setLayoutParams(params);
            listView.setAdapter(mAlternateTuningsAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int position, long id) {

                    // Clearing every flag first keeps exactly one tuning checked.
                    for (AlternateTuning a : alternateTuningsWithStandard) {
                        a.setSelected(false);
                    }
                    alternateTuningsWithStandard.get(position).setSelected(true);
                    // The field, the database and the event are updated together so the drawer, a
                    // later reload and the tuner agree on the tuning.
                    lastTuningNumber = alternateTuningsWithStandard.get(position).getId();
                    dbHelper.updateLastTuning(alternateTuningsWithStandard.get(position).getId(), instrumentId_fromIntent);
                    mAlternateTuningsAdapter.notifyDataSetChanged();

                    // update Tuner with new tuning
                    musicStringsForTunerActivity = stringsOfRow(position);

                    // Listeners read alternateTuningsWithStandard through the outer instance, so
                    // after notifyAlternateTuningsAdapter replaces the list they see the new one.
                    EventBus_Singleton.getInstance().post(new EventBus_Poster("change_alternate_tuning", 0
                            , musicStringsForTunerActivity, alternateTuningsWithStandard.get(position).getName()));
                }
            });

            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                    // The Standard entry (standard flag 1) gets no dialog, but the long press is
                    // still consumed.
                    if(alternateTuningsWithStandard.get(position).getStandard() != 1){
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(ActionBarCustomizer.makeStringIntoBoldTitle(context, R.string.edit_custom_tuning_title))
                                .setMessage(ActionBarCustomizer.makeStringIntoTitle(context, context.getResources().getString(R.string.edit_custom_tuning_action) + " \"" + alternateTuningsWithStandard.get(position).getName() + "\"?"));

                        builder.setNegativeButton(ActionBarCustomizer.makeStringIntoBoldTitle(context, R.string.edit), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                Intent launchInstrumentSetup = new Intent(context, EditInstrument_Activity.class);
                                // The cast needs the database helper to return an ArrayList at
                                // runtime, or it throws ClassCastException.
                                launchInstrumentSetup.putParcelableArrayListExtra("AlternateStrings", (ArrayList<MusicString>) dbHelper.getStringsForAlternateTuning(alternateTuningsWithStandard.get(position).getId()));
                                launchInstrumentSetup.putExtra("ALTERNATE_TUNING_NAME", alternateTuningsWithStandard.get(position).getName());
                                launchInstrumentSetup.putExtra("ALTERNATE_TUNING_ID", alternateTuningsWithStandard.get(position).getId());
                                // The call purpose and the tuning id and name tell
                                // EditInstrument_Activity which tuning to load.
                                launchInstrumentSetup.putExtra("CALL_PURPOSE", 6);
                                context.startActivity(launchInstrumentSetup);
                                }
                        });

                        builder.setPositiveButton(ActionBarCustomizer.makeStringIntoBoldTitle(context, R.string.delete), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton) {
                                // delete alternate tuning from database and arrayList and update listView
                                dbHelper.deleteAlternateTuning(alternateTuningsWithStandard.get(position).getId());
                                alternateTuningsWithStandard.remove(position);
                                mAlternateTuningsAdapter.notifyDataSetChanged();

                                //check if any item with standard == 0 exists in list
                                boolean customTuningExists = false;
                                for(AlternateTuning a : alternateTuningsWithStandard){
                                    if(a.getStandard() == 0){
                                        customTuningExists = true;
                                    }
                                }

                                // check if any tuning is selected
                                boolean tuningIsSelected = false;
                                for(AlternateTuning a : alternateTuningsWithStandard){
                                    if(a.getSelected()){
                                        tuningIsSelected = true;
                                    }
                                }

                                // if there is no more tuning, make standard tuning as the selected one
                                if(!customTuningExists && !tuningIsSelected){

                                    // update Tuner with new tuning
                                    musicStringsForTunerActivity = stringsOfRow(position - 1);
                                    dbHelper.updateLastTuning(alternateTuningsWithStandard.get(position-1).getId(), instrumentId_fromIntent);
                                    for(AlternateTuning a : alternateTuningsWithStandard){
                                        a.setSelected(false);
                                    }
                                    alternateTuningsWithStandard.get(position-1).setSelected(true);
                                    mAlternateTuningsAdapter.notifyDataSetChanged();
                                    EventBus_Singleton.getInstance().post(new EventBus_Poster("change_alternate_tuning", 0
                                            , musicStringsForTunerActivity, alternateTuningsWithStandard.get(position-1).getName()));
                                }else{
                                    // if there is no selected tuning, make the previous tuning in line the selected tuning
                                    for(AlternateTuning a : alternateTuningsWithStandard){
                                        if(a.getSelected()){
                                            tuningIsSelected = true;
                                        }
                                    }
                                    // The entry just above the deleted one takes over, e.g. list
                                    // [Standard, A, B] with B selected, deleting B (position 2)
                                    // leaves [Standard, A] and selects A at index 1.
                                    if(!tuningIsSelected){
                                        // update Tuner with new tuning
                                        musicStringsForTunerActivity = stringsOfRow(position - 1);
                                        alternateTuningsWithStandard.get(position - 1).setSelected(true);
                                        dbHelper.updateLastTuning(alternateTuningsWithStandard.get(position-1).getId(), instrumentId_fromIntent);
                                        mAlternateTuningsAdapter.notifyDataSetChanged();
                                        EventBus_Singleton.getInstance().post(new EventBus_Poster("change_alternate_tuning", 0
                                                , musicStringsForTunerActivity, alternateTuningsWithStandard.get(position-1).getName()));
                                    }
                                }
                                // The height is recomputed from the shorter list so the nested
                                // view shrinks by one row.
                                double rowSizeFactor = context.getResources().getDimensionPixelSize(R.dimen.alternate_tuning_row_size_multiplier);
                                double listViewHeight = (alternateTuningsWithStandard.size() * rowSizeFactor);
                                ViewGroup.LayoutParams params = listView.getLayoutParams();
                                params.height = (int) listViewHeight;
                                listView.setLayoutParams(params);
                                dialog.dismiss();
                                }
                        });

                        builder.create().show();
                    }
                    // Returning true consumes the long press, so no item click fires after it.
                    return true;
                }
            });
        }
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getItems().size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        // Fixed at five regardless of groups.size(), so groups must hold at least five entries or
        // getGroup and getGroupView index past its end.
        return 5;
    }

    public long getGroupId(int groupPosition) {
        // Positions double as ids, matching hasStableIds returning true.
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        final GroupViewHolder holder;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.inflater = infalInflater;
            convertView = infalInflater.inflate(R.layout.expandlist_group_item, null);
            // Instantiate Holders View Object
            holder = new GroupViewHolder();

            // Get Holders View Item
            holder.optionName = (TypefacedTextView) convertView.findViewById(R.id.optionName);
            holder.groupIndicator = (ImageView) convertView.findViewById(R.id.group_indicator);
            holder.calibrationToggle = (Switch) convertView.findViewById(R.id.toggle);

            // store the holder with the view.
            convertView.setTag(holder);
        }
        // Recycled ViewHolder found.
        // view was not null,  Get the ViewHolder back to get fast access to the TextViews
        else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        holder.optionName.setText(groups.get(groupPosition).getName());
        // Every group except 3 shows an arrow and hides the switch; group 3 does the opposite.
        if (groupPosition != 3) {
            holder.groupIndicator.setImageResource(R.drawable.drawer_right_arrow);
            holder.groupIndicator.setVisibility(View.VISIBLE);
            holder.calibrationToggle.setVisibility(View.INVISIBLE);
        } else {
            holder.groupIndicator.setVisibility(View.INVISIBLE);
            holder.calibrationToggle.setVisibility(View.VISIBLE);
            // The listener is re-attached on every bind, so a recycled header always gets it;
            // every change posts the same event whatever isChecked is, so the receiver has to
            // track the on/off state itself.
            holder.calibrationToggle
                    .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            EventBus_Singleton.getInstance().post(new EventBus_Poster("toggle_calibration"));
                        }
                    });
        }

        // Checked after the right arrow is set, so an expanded header shows the up arrow instead.
        if (isExpanded) {
            holder.groupIndicator.setImageResource(R.drawable.drawer_up_arrow);
        }

        return convertView;
    }

    public boolean hasStableIds() {
        return true;
    }

    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Rebuilds the Standard-plus-saved list and a new row adapter from the database, e.g. after a
     * tuning is edited elsewhere. It needs listView, which is set only when group 1's child view
     * has been built.
     */
    public void notifyAlternateTuningsAdapter(){
        alternateTunings = dbHelper.getAllAlternateTunings(instrumentType_fromActivity, numberOfStrings_fromActivity);
        alternateTuningsWithStandard = new ArrayList<>();
        AlternateTuning standard = new AlternateTuning();
        standard.setName("Standard");
        standard.setInstrumentType(instrumentType_fromActivity);
        standard.setNumber(0);
        standard.setStandard(1);
        alternateTuningsWithStandard.add(standard);
        for (AlternateTuning alternateTuning : alternateTunings) {
            alternateTuningsWithStandard.add(alternateTuning);
        }
        mAlternateTuningsAdapter = new AlternateTunings_Adapter(context, alternateTuningsWithStandard, musicStringsTemp);
        // The selection comes from the database's stored last tuning for this instrument, not from
        // lastTuningNumber.
        for(AlternateTuning a : alternateTuningsWithStandard){
            if(a.getId() == dbHelper.getLastTuning(instrumentId_fromIntent)){
                a.setSelected(true);
            }
        }
        listView.setAdapter(mAlternateTuningsAdapter);
    }

    /**
     * The strings of the tuning at this row. Standard, row 0, uses the strings handed in from the
     * activity, not the database.
     */
    private List<MusicString> stringsOfRow(int row) {
        return row == 0 ? musicStringsTemp : dbHelper.getStringsForAlternateTuning(alternateTuningsWithStandard.get(row).getId());
    }

    /**
     * Caches a group header's name text, arrow icon and calibration switch for reuse by recycled
     * header views.
     */
    static class GroupViewHolder {
        TypefacedTextView optionName;
        ImageView groupIndicator;
        Switch calibrationToggle;
    }
}
