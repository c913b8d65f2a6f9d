/*
 * Fills a list or grid with badges, showing each badge's image when the user has earned it and a
 * locked placeholder when not. The constructor turns the user's accomplishments into a list of
 * earned badge IDs once, and getView checks each badge against that list. Tapping a badge image
 * toggles its help popup and sends an analytics event with the badge title. tempView remembers the
 * row tapped last, so that tapping a different row first hides the earlier popup.
 */
package com.branotor.roadie.roadie2.adapters.userStats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.classes.userStats.Badge;
import com.branotor.roadie.roadie2.classes.userStats.UserAccomplishement;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class badgesAdapter extends ArrayAdapter<Badge> {

    private Context context;
    private ArrayList<Badge> data;
    private int resource;
    /**
     * Row whose image was tapped last; a different row hides this row's popup before toggling its
     * own.
     */
    private View tempView;
    private ArrayList<UserAccomplishement> userAccomplishements;
    /**
     * Built only in the constructor, so setUserAccomplishements does not change which badges show
     * as unlocked.
     */
    private ArrayList<Integer> myBadgesIDs;


    public badgesAdapter(Context context, int resource, ArrayList<Badge> items, ArrayList<UserAccomplishement> mUserAccomplishements) {
        super(context, resource);
        this.context = context;
        this.data = items;
        this.resource = resource;
        this.userAccomplishements = mUserAccomplishements;
        myBadgesIDs = new ArrayList<>();
        // An empty accomplishment list leaves every badge locked.
        for (int i = 0; i < userAccomplishements.size(); i++) {
            myBadgesIDs.add(userAccomplishements.get(i).getBadgeId());
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public View getView(int position, View mView, ViewGroup parent) {
        // Rows are recycled, so every view and listener below is reset on each bind instead of
        // only at inflation.
        if (mView == null) {
            LayoutInflater vi = LayoutInflater.from(getContext());
            mView = vi.inflate(resource, null);
        }

        final Badge item = data.get(position);
        if (item != null) {
            TextView achievement_title = mView.findViewById(R.id.achievement_title);
            achievement_title.setText(item.getBadgeTitle());
            ImageView achievement_img = mView.findViewById(R.id.achievement_img);

            LinearLayout popup_layout = mView.findViewById(R.id.popup_layout);
            TextView popup_badge_txt = mView.findViewById(R.id.popup_badge_txt);
            // Each bind starts with the popup hidden, so a recycled row does not keep a popup
            // opened for another badge.
            popup_layout.setVisibility(View.INVISIBLE);

            // Example: accomplishments with badge IDs 3 and 7 unlock badges 3 and 7, while badge 5
            // gets the locked image and the locked help text.
            if (myBadgesIDs.contains(item.getBadgeId())) {
                Picasso.get().load(item.getImage()).into(achievement_img);
                popup_badge_txt.setText(item.getBadgeHelpBox());
            } else {
                // Cancels any image load still pending for this recycled view, so a late
                // earned-badge image cannot replace the locked placeholder.
                Picasso.get().cancelRequest(achievement_img);
                achievement_img.setImageResource(R.drawable.locked_badge);
                popup_badge_txt.setText(item.getLockedbadgeHelpBox());
            }

            // Final copy so the listener can compare rows and record itself as tempView.
            final View currentView = mView;
            achievement_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides only another row's popup; the current row's popup is toggled below.
                    if (tempView != null && !tempView.equals(currentView)) {
                        tempView.findViewById(R.id.popup_layout).setVisibility(View.INVISIBLE);

                    }

                    if (popup_layout.getVisibility() == View.VISIBLE){
                        popup_layout.setVisibility(View.INVISIBLE);
                    }
                    else{
                        popup_layout.setVisibility(View.VISIBLE);
                    }

                    JSONObject params = new JSONObject();
                    try {
                        params.put("badgeTitle", item.getBadgeTitle());
                        // The event is sent on every tap, whether the tap opens or closes the
                        // popup.
                        HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.STATS_ACHIEVEMENTS_PRESSED, params);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    tempView = currentView;

                }
            });
        }
        return mView;
    }


    /**
     * Lets callers replace or clear the remembered row, for example with null so the next tap
     * hides no other popup.
     */
    public void setTempView(View tempView) {
        this.tempView = tempView;
    }

    public ArrayList<UserAccomplishement> getUserAccomplishements() {
        return userAccomplishements;
    }

    public void setUserAccomplishements(ArrayList<UserAccomplishement> userAccomplishements) {
        this.userAccomplishements = userAccomplishements;
    }
}
