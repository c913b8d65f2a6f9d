/*
 * Turns a whole list row into a button. The holder listens for taps on its own view, and each tap
 * logs an analytics event and then opens the instrument-type screen from the context it was built
 * with.
 */
package com.branotor.roadie.roadie2.holders;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.roadie2.activities.ChooseInstrumentTypeActivity;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;

/**
 * Home page footer tile. Tapping it starts adding an instrument with ChooseInstrumentTypeActivity.
 */
public class HomePageAddInstrumentHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;

    public HomePageAddInstrumentHolder(Context context, @NonNull View view) {
        super(view);

        this.context = context;
        // Registering the holder on the row's root view means a tap anywhere on the row reaches
        // onClick.
        view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The event goes out before the screen starts, with null for its properties.
        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.HOME_ADD_INSTRUMENT_PRESSED, null);

        Intent intent = new Intent(context, ChooseInstrumentTypeActivity.class);
        context.startActivity(intent);
    }
}
