/*
 * Builds the drawer's settings menu as an expandable list whose groups come from the supplied
 * ExpandListGroup list. Group rows show the option name and an arrow; the row at position 4 shows
 * a switch instead that reads and writes ROADIE_BEEPER in the RoadiePreferences shared
 * preferences. Child content is built fresh on each call and chosen by group position. Position 0
 * gets four buttons that step the reference pitch between 420 and 460 Hz, store it as parameter 7
 * and broadcast it. Position 1 gets a NotationList_Adapter list that stores the chosen notation as
 * parameter 2.
 */
package com.branotor.roadie.roadie1.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie1.classes.Param;
import com.branotor.roadie.roadie1.classes.TypefacedTextView;
import com.branotor.roadie.roadie1.database.DatabaseHelper;
import com.branotor.roadie.roadie1.tuner.ExpandListGroup;

import java.util.ArrayList;
import java.util.Locale;

    /**
     * Expandable Adapter for Options Items in Drawer
     * related with Reference Value, Beeper, and Notation
     */
    public class ExpandList_Adapter_Main extends BaseExpandableListAdapter {

        private Context context;
        /**
         * One editor is kept for the adapter's whole life and reused by the beeper switch; every
         * write to it is followed by commit, which writes synchronously.
         */
        private SharedPreferences.Editor prefsEditor;
        /**
         * Set each time the pitch child is built. The four pitch listeners read and write this
         * field, not a local, so they act on the most recently built text view.
         */
        private TextView hertzValueTV;
        private ArrayList<ExpandListGroup> groups;
        private LayoutInflater inflater;
        private DatabaseHelper dbHelper;
        /**
         * Group positions that the order of the groups list has to match. Position 0 is reference
         * pitch, 1 is notation and 4 is beeper; positions 2 and 3 get no child content here.
         */
        public final int
                MENU_ITEM_REFERENCE_PITCH = 0,
                MENU_ITEM_ROADIE_NOTATION = 1,
                MENU_ITEM_ROADIE_BEEPER = 4;

        public ExpandList_Adapter_Main(Context context, ArrayList<ExpandListGroup> groups) {
            this.context = context;
            this.groups = groups;

            dbHelper = DatabaseHelper.getInstance(context);
            prefsEditor = context.getSharedPreferences("RoadiePreferences", Context.MODE_PRIVATE).edit();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Children come from the group's own item list, and getChildrenCount reads the same
            // list. A group shows its child view only if that list has at least one item.
            return groups.get(groupPosition).getItems().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids are positions within the group, and group ids are group positions.
            return childPosition;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // convertView is ignored for both cases below. A fresh layout is inflated with no
            // parent on each call, so every child row gets new views and new listeners.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            switch (groupPosition){
                case MENU_ITEM_REFERENCE_PITCH: //Tst : Reference Pitch Setting
                    convertView = inflater.inflate(R.layout.drawer_reference_pitch, null);

                    hertzValueTV = (TextView) convertView.findViewById(R.id.hertzValueTV);
                    ImageButton fastBackwardButton = (ImageButton) convertView.findViewById(R.id.fastBackward);
                    ImageButton backwardButton = (ImageButton) convertView.findViewById(R.id.backward);
                    ImageButton forwardButton = (ImageButton) convertView.findViewById(R.id.forward);
                    ImageButton fastForwardButton = (ImageButton) convertView.findViewById(R.id.fastForward);
                    // The buttons parse this text, so the stored value must read as a number once
                    // any comma is turned into a dot.
                    hertzValueTV.setText("" + dbHelper.getReferencePitchParam());

                    fastBackwardButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // String.format uses Locale.US, so the text has ASCII digits and a
                            // dot as the decimal separator. A comma in older stored text is
                            // turned into a dot so parseDouble accepts it. Fast steps clamp to
                            // 420–460, e.g. 420.5 - 1 = 419.5 becomes 420.0.
                            double val = Double.parseDouble(hertzValueTV.getText().toString().replace(",", ".")) - 1;
                            val = (val < 420.0) ? 420.0 : val;
                            String valText = String.format(Locale.US, "%.1f", val);
                            hertzValueTV.setText(valText);
                            // Parameter 7 stores the pitch as the same one-decimal text. At the
                            // bottom bound, 420.0 - 1 clamps back to 420.0, and that unchanged
                            // value is still stored and broadcast.
                            Param param = new Param();
                            param.setNumber(7);
                            param.setValue(valText);
                            dbHelper.updateParam(param);

                            //send current referencePitch through Broadcast for reference in Tuner
                            Intent i = new Intent();
                            i.setAction("com.branotor.changeReferencePitch");
                            i.putExtra("ReferenceValueString", "A: " + valText + "Hz");
                            // The broadcast extra is the display label, for example "A: 439.0Hz"
                            // after stepping down from 440.0.
                            context.sendBroadcast(i);
                        }
                    });
                    //tst : backward
                    backwardButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            double val = Double.parseDouble(hertzValueTV.getText().toString().replace(",", "."));
                            val -= .1;
                            String valText = String.format(Locale.US, "%.1f", val);
                            // Fine steps drop out-of-range results instead of clamping: from 420.0
                            // the result is below 420, so nothing is shown, stored or sent. The
                            // check uses the unrounded double; only the text is rounded to one
                            // decimal, so 440.0 becomes "439.9".
                            if (val >= 420.0) {
                                hertzValueTV.setText(valText);
                                Param param = new Param();
                                param.setNumber(7);
                                param.setValue(valText);
                                dbHelper.updateParam(param);

                                //send current referencePitch through Broadcast for reference in Tuner
                                Intent i = new Intent();
                                i.setAction("com.branotor.changeReferencePitch");
                                i.putExtra("ReferenceValueString", "A: " + valText + "Hz");
                                context.sendBroadcast(i);
                            }
                        }
                    });

                    //tst : forward increasing A reference
                    forwardButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            double val = Double.parseDouble(hertzValueTV.getText().toString().replace(",", "."));
                            val += .1;
                            String valText = String.format(Locale.US, "%.1f", val);
                            // This mirrors the fine backward step. From 460.0 the result is above
                            // 460, so the click does nothing; otherwise, for example, 440.0
                            // becomes "440.1" and is saved and broadcast.
                            if (val <= 460.0) {
                                hertzValueTV.setText(valText);
                                Param param = new Param();
                                param.setNumber(7);
                                param.setValue(valText);
                                dbHelper.updateParam(param);

                                //send current referencePitch through Broadcast for reference in Tuner
                                Intent i = new Intent();
                                i.setAction("com.branotor.changeReferencePitch");
                                i.putExtra("ReferenceValueString", "A: " + valText + "Hz");
                                context.sendBroadcast(i);
                            }
                        }
                    });

                    //tst : increasing A reference
                    fastForwardButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            double val = Double.parseDouble(hertzValueTV.getText().toString().replace(",", ".")) + 1;
                            // Clamps at the top as the fast backward step does at the bottom:
                            // 459.5 + 1 = 460.5 becomes 460.0. At 460.0 the same value is stored
                            // and broadcast again.
                            val = (val > 460.0) ? 460.0 : val;
                            String valText = String.format(Locale.US, "%.1f", val);
                            hertzValueTV.setText(valText);
                            Param param = new Param();
                            param.setNumber(7);
                            param.setValue(valText);
                            dbHelper.updateParam(param);

                            //send current referencePitch through Broadcast for reference in Tuner
                            Intent i = new Intent();
                            i.setAction("com.branotor.changeReferencePitch");
                            i.putExtra("ReferenceValueString", "A: " + valText + "Hz");
                            context.sendBroadcast(i);
                        }
                    });
                    break;

                case MENU_ITEM_ROADIE_NOTATION: //Tst2 : Notation Setting
                    convertView = inflater.inflate(R.layout.drawer_notation, null);

                    ListView listView = (ListView) convertView.findViewById(R.id.notationListView);
                    // The names and hints are matched by index, so the name at index i is shown
                    // with the hint at index i. NotationList_Adapter draws exactly two rows from
                    // these arrays.
                    final String[] notations = new String[]{
                            context.getResources().getString(R.string.notation_type_english),
                            context.getResources().getString(R.string.notation_type_european)
                    };
                    String[] notationHints = new String[]{
                            "A, B, C ...",
                            "Do, Re, Mi ..."
                    };
                    final NotationList_Adapter adapter = new NotationList_Adapter(context, notations, notationHints);

                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick (AdapterView < ? > parent, View view,int position, long id){
                            Param param = new Param();
                            param.setNumber(2);
                            // The name is uppercased before saving, which is the same form
                            // NotationList_Adapter compares with the stored notation to place its
                            // check mark.
                            param.setValue(notations[position].toUpperCase());
                            dbHelper.updateParam(param);

                            // Redraws both rows so the check mark moves to the newly stored
                            // notation at once.
                            adapter.notifyDataSetChanged();
                        }
                    });
                    break;
            }
            // For group positions other than 0 and 1, the convertView passed in is returned
            // unchanged.
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return groups.get(groupPosition).getItems().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition,boolean isExpanded,View convertView ,ViewGroup parent){
            GroupViewHolder holder;

            ExpandListGroup group = (ExpandListGroup) getGroup(groupPosition);
            // Group rows are recycled through the holder in the tag, and a row may serve the
            // beeper group and later another group. The branches below therefore set the arrow
            // image and both visibilities on every bind.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.expandlist_group_item, null);
                holder = new GroupViewHolder();
                holder.optionName = (TypefacedTextView) convertView.findViewById(R.id.optionName);
                holder.groupIndicator = (ImageView) convertView.findViewById(R.id.group_indicator);
                holder.beeperToggle = (Switch) convertView.findViewById(R.id.toggle);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            holder.optionName.setText(group.getName()); //option name

            /**
             * Toggle button is associated with "Roadie Beeper" option (Tst5)
             * Beeper option is located at MENU_ITEM_ROADIE_BEEPER and it's the 5th option in options list
             */
            if(groupPosition == MENU_ITEM_ROADIE_BEEPER){
                holder.groupIndicator.setImageResource(R.drawable.drawer_right_arrow);
                holder.groupIndicator.setVisibility(View.INVISIBLE);
                holder.beeperToggle.setVisibility(View.VISIBLE);
                // Every bind of the beeper row shows the stored choice, on until it is turned off,
                // and writes it before the listener is attached. commit writes synchronously.
                boolean beeperOn = context.getSharedPreferences("RoadiePreferences", Context.MODE_PRIVATE).getBoolean("ROADIE_BEEPER", true);
                holder.beeperToggle.setChecked(beeperOn);
                prefsEditor.putBoolean("ROADIE_BEEPER", beeperOn);
                prefsEditor.commit();
                // The listener is attached after setChecked, so restoring the stored state does
                // not run this new listener. From then on, each flip is committed at once.
                holder.beeperToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        prefsEditor.putBoolean("ROADIE_BEEPER", isChecked);
                        prefsEditor.commit();
                    }
                });
            }

            else{
                //purposefully set default indicator
                holder.groupIndicator.setImageResource(R.drawable.drawer_right_arrow);
                holder.groupIndicator.setVisibility(View.VISIBLE);
                holder.beeperToggle.setVisibility(View.INVISIBLE);
            }

            // This runs after the reset to the right arrow, so a recycled row from an expanded
            // group shows the up arrow only if this group is expanded. On the beeper row the
            // indicator is invisible either way.
            if (isExpanded) {
                holder.groupIndicator.setImageResource(R.drawable.drawer_up_arrow);
            }

            return (convertView);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Caches a group row's three views; the switch is visible only on the beeper row and
         * hidden on every other row.
         */
        static class GroupViewHolder {
            TypefacedTextView optionName; //option name (reference pitch, etc ...)
            ImageView groupIndicator; // right arrow
            Switch beeperToggle; //which controls muting - unmuting of tick sound played if close to expected value
        }
    }
