/*
 * Shows a list of choices drawn from one of three kinds of data (instrument types, string counts
 * or brands), picked by the type code given to the constructor. getView casts each entry of data
 * to the class for that code, writes its label into the row's name view, and paints the row red
 * when it matches the index from setSelectedIndex and gray otherwise.
 */
package com.branotor.roadie.roadie2.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.classes.Brand;
import com.branotor.roadie.roadie2.classes.Instrument;
import com.branotor.roadie.roadie2.classes.InstrumentType;
import com.branotor.roadie.roadie2.classes.Strings;

import java.util.ArrayList;

public class ChooseItemAdapter extends ArrayAdapter<Instrument> {
    private int resource;
    private Context context;
    private ArrayList<Object> data;
    private int selectedIndex;

    // 1 = instrument types, 2 = strings, 3 = brands
    private int type;

    public ChooseItemAdapter(Context context, @LayoutRes int resource, ArrayList<Object> data, int type) {
        super(context, resource);
        this.data = data;
        this.context = context;
        this.resource = resource;
        // -1 means no row is selected, so every row starts gray.
        this.selectedIndex = -1;
        this.type = type;
    }

    @Override
    public int getCount() {
        return data.size(); // total number of elements in the list
    }

    /**
     * Only stores the index; a row shows the change the next time getView runs for it.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null)
            convertView  = LayoutInflater.from(getContext()).inflate(resource, null);

        TextView name = (TextView) convertView.findViewById(R.id.name);
        ImageView image = (ImageView) convertView.findViewById(R.id.image);
        // The image view is hidden on every row, whatever the type.
        image.setVisibility(View.INVISIBLE);

        // Entries in data must be of the class that matches type, or the cast throws
        // ClassCastException. A type outside 1 to 3 leaves the name text as the inflated or reused
        // view had it.
        if(type == 1) {
            InstrumentType instrumentType = (InstrumentType) data.get(position);
            if (instrumentType != null) {
                name.setText(instrumentType.getName());
            }
        } else if(type == 2) {
            Strings strings = (Strings) data.get(position);
            if (strings != null) {
                // For example, a Strings entry whose number is 6 shows "6 " followed by the
                // strings_txt resource text.
                name.setText(strings.getNumber() + " " + context.getResources().getString(R.string.strings_txt));
            }
        } else if(type == 3){
            Brand brand = (Brand) data.get(position);
            if(brand != null){
                name.setText(brand.getName());
            }
        }

        View mainView = convertView.findViewById(R.id.mainView);

        // Both branches set a background, so a reused view never keeps the red of a row that was
        // selected earlier. With selectedIndex 2, only position 2 is red.
        if(this.selectedIndex != -1 && this.selectedIndex == position){
           mainView.setBackground(context.getResources().getDrawable(R.drawable.r2_rounded_btn_red_background));
        }
        else
        {
            mainView.setBackground(context.getResources().getDrawable(R.drawable.r2_rounded_btn_custom_gray_background));
        }

        return convertView;
    }
}
