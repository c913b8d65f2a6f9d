/*
 * Feeds an ExpandableListView with one group per instrument family and, under each group, one
 * child row per string count taken from that family's getTuning() list. Tapping a child row loads
 * the tunings for that family, string count and current user from DatabaseHelper. It shows them in
 * an embedded drag-sortable list along with a row for creating a new tuning. Only one child row
 * stays open at a time: tempView remembers the open row, and opening another row first collapses
 * it. Picking a tuning or creating one opens CustomTuningActivity, and dropping a dragged tuning
 * writes the new order back to the database.
 */
package com.branotor.roadie.roadie2.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.database.DatabaseHelper;
import com.branotor.roadie.roadie2.activities.CustomTuningActivity;
import com.branotor.roadie.roadie2.classes.InstrumentFamilyTuning;
import com.branotor.roadie.roadie2.classes.Tuning;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.managers.PopupManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.branotor.roadie.roadie2.utilities.NonScrollDragSortListView;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpandListParentAdapter extends BaseExpandableListAdapter{

    /**
     * Used for inflating and resources. The click handlers also cast it to Activity to start
     * CustomTuningActivity, so it must be an Activity.
     */
    private Context context;
    /**
     * Group list, where list order gives the group positions and each family's getTuning() list
     * gives that group's child rows.
     */
    private ArrayList<InstrumentFamilyTuning> data;
    /**
     * Child row whose tunings list is open, or null when none is. Every row's click handler shares
     * it, so opening one row can collapse the previous one.
     */
    private View tempView = null;

    public ExpandListParentAdapter(Context context , ArrayList<InstrumentFamilyTuning> data){

     this.context = context;
     this.data = data;
    }

    /**
     * Lets callers find the child row that is expanded, or null if none is.
     */
    public View getTempView() {
        return tempView;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per entry of the family's getTuning() list, and each entry is a string count.
        return data.get(groupPosition).getTuning().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returned as Object, but getChildView casts it to Integer, so getTuning() must hold
        // string counts.
        return data.get(groupPosition).getTuning().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, which is why hasStableIds reports false.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final InstrumentFamilyTuning groupTuning = (InstrumentFamilyTuning) getGroup(groupPosition);

        // A recycled view is reused as it is; only a new view is inflated.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.r2_item_tuning_expandlist, null);
        }

        RelativeLayout mainLayout = (RelativeLayout) convertView.findViewById(R.id.main_layout);

        TextView familyNAme = (TextView) convertView.findViewById(R.id.type_name);
        familyNAme.setText(groupTuning.getInstrumentTypeFamily().getName());


        final ImageView img = (ImageView) convertView.findViewById(R.id.type_image);

        // An expanded header gets an up arrow and only its top corners rounded, so it joins the
        // child rows below. A collapsed header gets a down arrow and a fully rounded background.
        if (isExpanded) {
            img.setImageResource(R.drawable.new_design_arrow_up);
            mainLayout.setBackground(convertView.getResources().getDrawable(R.drawable.r2_top_corners_rounded_btn_custom_gray_background));
        } else {
            img.setImageResource(R.drawable.new_design_arrow_down);
            mainLayout.setBackground(convertView.getResources().getDrawable(R.drawable.r2_rounded_btn_custom_gray_background));
        }

        return  convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // The child item is a number of strings, e.g. 6, which is shown as "6 " followed by the
        // strings_txt label.
        final Integer stringCount = (Integer) getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.r2_item_tuning_child, parent, false);
        }

        final RelativeLayout mainLayout = (RelativeLayout) convertView.findViewById(R.id.main_layout);
        final RelativeLayout createNewLayout = (RelativeLayout) convertView.findViewById(R.id.create_new_layout);
        final NonScrollDragSortListView tuningsList = (NonScrollDragSortListView) convertView.findViewById(R.id.tunings_list);
        // A long press starts a drag that reorders the embedded tunings; the drop itself is
        // handled by the listener set in the click handler below.
        DragSortController controller = new DragSortController(tuningsList);
        controller.setSortEnabled(true);
        controller.setDragInitMode(DragSortController.ON_LONG_PRESS);
        tuningsList.setOnTouchListener(controller);
        tuningsList.setDragEnabled(true);

        TextView stringCountTxt = (TextView) convertView.findViewById(R.id.type_name);
        stringCountTxt.setText( stringCount +  " "  + context.getResources().getString(R.string.strings_txt));

        final View extraView = convertView.findViewById(R.id.sep_view);
        final View extraView1 = convertView.findViewById(R.id.sep_view1);
        // Stores on the row itself whether it is the group's last child. A later collapse may run
        // from another row's handler that only has this view, and the tag lets it restore the
        // right background.
        mainLayout.setTag(R.id.main_layout, childPosition == (data.get(groupPosition).getTuning().size() - 1));


        // The last child gets bottom-rounded corners to close off the group. E.g. with three
        // string counts, child 2 equals size - 1 and is rounded, while children 0 and 1 get the
        // flat background.
        if(childPosition == (data.get(groupPosition).getTuning().size() - 1) ) {
            mainLayout.setBackground(context.getResources().getDrawable(R.drawable.r2_bottom_corners_rounded_btn_custom_gray_background));
        }else {
            mainLayout.setBackground(context.getResources().getDrawable(R.drawable.r2_btn_custom_gray_background));
        }

        final ImageView img = (ImageView) convertView.findViewById(R.id.type_image);
        // Captured so the click handler can compare this row with tempView and store it as the
        // open row.
        final View childView = convertView;

        mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collapse the previously expanded child before expanding another one
                if(tempView != null && tempView != childView) {

                    // The previous row is reached only through tempView's child views, since its
                    // own locals are out of scope here. Its list, create-new row and separator are
                    // hidden, and its arrow is set back down.
                    NonScrollDragSortListView ll = (NonScrollDragSortListView)tempView.findViewById(R.id.tunings_list);
                    View extraView = tempView.findViewById(R.id.sep_view1);
                    ImageView img = (ImageView) tempView.findViewById(R.id.type_image);
                    RelativeLayout createNewLayout = (RelativeLayout) tempView.findViewById(R.id.create_new_layout);
                    RelativeLayout prevMainLayout = (RelativeLayout) tempView.findViewById(R.id.main_layout);
                    // Reads the tag set when that row was bound: true means it was its group's
                    // last child and gets bottom-rounded corners again.
                    prevMainLayout.setBackground(context.getResources().getDrawable(Boolean.TRUE.equals(prevMainLayout.getTag(R.id.main_layout))
                            ? R.drawable.r2_bottom_corners_rounded_btn_custom_gray_background
                            : R.drawable.r2_btn_custom_gray_background));

                    ll.setVisibility(View.GONE);
                    createNewLayout.setVisibility(View.GONE);
                    extraView.setVisibility(View.GONE);
                    img.setImageResource(R.drawable.new_design_arrow_down);
                }

                // Tunings are reloaded from the database on every tap, so the list reflects edits
                // made on other screens. The item, create-new and drop listeners below all share
                // this same list object.
                final ArrayList<Tuning> tunings = getTunings(groupPosition, childPosition);

                // A hidden list means this row is closed, so the tap opens it; otherwise the tap
                // closes it.
                if (tuningsList.getVisibility() == View.GONE) {

                    createNewLayout.setVisibility(View.VISIBLE);
                    // While the row is open it takes the flat background, even as the last child,
                    // because the tunings list continues below it.
                    view.setBackground(context.getResources().getDrawable(R.drawable.r2_btn_custom_gray_background));
                    tuningsList.setVisibility(View.VISIBLE);
                    img.setImageResource(R.drawable.new_design_arrow_up);

                    refreshTuningsList(tuningsList, tunings);

                    // Tapping a tuning logs an edit event, then opens CustomTuningActivity on that
                    // tuning. Its family, name, string count, id and built-in flag are passed as
                    // extras.
                    tuningsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            JSONObject eventProperties = new JSONObject();

                            try {
                                eventProperties.put("InstrFamily", tunings.get(position).getFamily().getName());
                                eventProperties.put("NotesCount", tunings.get(position).getNotesCount());
                                eventProperties.put("TuningName", tunings.get(position).getName());
                            } catch (JSONException e) {
                                // A failed put only leaves that property out; the event is still
                                // sent and the screen still opens.
                                e.printStackTrace();
                            }
                            //send data to amplitude event
                            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_EDIT, eventProperties);

                            Intent intent = new Intent(context, CustomTuningActivity.class);
                            intent.putExtra("typeFamilyID", tunings.get(position).getFamily().getFamilyID());
                            intent.putExtra("typeFamilyName", tunings.get(position).getFamily().getName());
                            intent.putExtra("tuningName", tunings.get(position).getName());
                            intent.putExtra("stringsCount",  tunings.get(position).getNotesCount());
                            intent.putExtra("tuningID", tunings.get(position).getTuningID());
                            intent.putExtra("isBuiltin", tunings.get(position).isBuiltIn());
                            intent.putExtra("type", CustomTuningActivity.ActivityType.RoadieTuner.name());
                            Activity activity = (Activity)context;
                            activity.startActivity(intent);
                            // Slides the new screen in from the right.
                            activity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
                        }
                    });

                    createNewLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Family and string count come from the first tuning, so the list must
                            // not be empty. When checkTuningsCount returns false, an alert is
                            // shown instead of opening the editor.
                            if(!HelperMethods.checkTuningsCount(tunings.get(0).getFamily().getFamilyID(), tunings.get(0).getNotesCount())) {
                                PopupManager.showAlertMessage(context.getResources().getString(R.string.r2_max_tunings));
                            } else {

                                JSONObject eventProperties = new JSONObject();

                                try {
                                    eventProperties.put("InstrFamily", tunings.get(0).getFamily().getName());
                                    eventProperties.put("NotesCount", tunings.get(0).getNotesCount());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                //send data to amplitude event
                                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNING_CUSTOM, eventProperties);

                                Intent intent = new Intent(context, CustomTuningActivity.class);
                                intent.putExtra("typeFamilyName", tunings.get(0).getFamily().getName());
                                intent.putExtra("stringsCount", tunings.get(0).getNotesCount());
                                intent.putExtra("typeFamilyID", tunings.get(0).getFamily().getFamilyID());
                                // Marks the editor as creating a new tuning, which is why no
                                // tuningID is passed.
                                intent.putExtra("newTuning", true);
                                intent.putExtra("type", CustomTuningActivity.ActivityType.RoadieTuner.name());
                                Activity activity = (Activity)context;
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.right_in,R.anim.left_out);
                            }
                        }
                    });

                    // Records this row as the open one, to be checked on the next tap on any row.
                    tempView = childView;

                } else {

                    // Closing restores the same background that getChildView chose for this
                    // position.
                    if(childPosition == (data.get(groupPosition).getTuning().size() - 1) ) {
                        mainLayout.setBackground(context.getResources().getDrawable(R.drawable.r2_bottom_corners_rounded_btn_custom_gray_background));
                    }else {
                        mainLayout.setBackground(context.getResources().getDrawable(R.drawable.r2_btn_custom_gray_background));
                    }
                    createNewLayout.setVisibility(View.GONE);
                    tuningsList.setVisibility(View.GONE);
                    img.setImageResource(R.drawable.new_design_arrow_down);

                    tempView = null;
                }

                // Set on every tap, whether opening or closing. It replaces any earlier listener
                // with one bound to the freshly loaded list.
                tuningsList.setDropListener(new DragSortListView.DropListener()
                {
                    @Override
                    public void drop(int from, int to)
                    {
                        // Moves the item by removing then inserting it. E.g. from 0 to 2 on [A, B,
                        // C] gives [B, C] and then [B, C, A]. When the positions are equal, the
                        // database write is skipped.
                        if(from != to) {
                            Tuning item = tunings.get(from);
                            tunings.remove(item);
                            tunings.add(to, item);

                            // The whole reordered list is saved. The list view then gets a new
                            // adapter so the on-screen order matches.
                            DatabaseHelper.getInstance().reOrderTunings(tunings);
                            refreshTuningsList(tuningsList, tunings);
                        }
                    }
                });
            }
        });

        return  convertView;
    }

    /**
     * Queries by the group's family id, the string count at childPos and the signed-in user's id,
     * so App.user must be set.
     */
    private ArrayList<Tuning> getTunings(int groupPos, int childPos){
        return DatabaseHelper.getInstance().
                getTunings(data.get(groupPos).getInstrumentTypeFamily().getFamilyID(), data.get(groupPos).getTuning().get(childPos), App.user.getUserID());
    }

    /**
     * Builds a new ArrayAdapter on each call from the tunings' names. Names and tunings share the
     * same indices, which getView relies on to pick each row's colour.
     */
    private void refreshTuningsList(NonScrollDragSortListView tuningsList, final ArrayList<Tuning> tunings ){

        ArrayList<String> tuningNames = new ArrayList<>();

        for(int i =0; i< tunings.size(); i++){
            tuningNames.add(tunings.get(i).getName());

        }

        // Rows reuse the base ArrayAdapter binding for the name text and only change its colour
        // afterwards.
        ArrayAdapter<String> tuningsAdapter = new ArrayAdapter<String>(context, R.layout.r2_item_simple_expandlist, R.id.tuning_name, tuningNames) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View v = super.getView(position, convertView, parent);

                // Custom tunings are shown in blue, built-in ones in white
                TextView tuningName = (TextView) v.findViewById(R.id.tuning_name);
                if(!tunings.get(position).isBuiltIn()){
                    tuningName.setTextColor(context.getResources().getColor(R.color.r2_custom_blue1));
                } else {
                    tuningName.setTextColor(context.getResources().getColor(R.color.r2_white));
                }

                return v;
            }
        };


        tuningsList.setAdapter(tuningsAdapter);
        tuningsAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
