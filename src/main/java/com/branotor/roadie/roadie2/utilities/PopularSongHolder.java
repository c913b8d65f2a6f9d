/*
 * Binds a PopularSong to a recycled card view. The constructor looks up the four views once.
 * setCard fills the three texts, loads or clears the image, and sets a click listener that sends
 * an analytics event and then opens the song's URL through the Context given to the constructor.
 */
package com.branotor.roadie.roadie2.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.classes.userStats.PopularSong;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Popular song card: image, song title, tuning name and description. Tapping it opens the song's
 * link.
 */
public class PopularSongHolder extends RecyclerView.ViewHolder {

    /**
     * Used only to start the ACTION_VIEW activity when the card is tapped.
     */
    private Context context;

    private ImageView mainImg;
    private TextView titleTxt;
    private TextView subtitleTxt;
    private TextView contentTxt;

    public PopularSongHolder(Context context, @NonNull View view) {
        super(view);

        this.context = context;

        mainImg = view.findViewById(R.id.main_img);
        titleTxt = view.findViewById(R.id.title_txt);
        subtitleTxt = view.findViewById(R.id.subtitle_txt);
        contentTxt = view.findViewById(R.id.content_txt);
    }

    /**
     * Must run on every bind. The click listener is replaced each time, so a recycled card opens
     * the link of the song it now shows.
     */
    public void setCard(final PopularSong popularSong) {

        titleTxt.setText(popularSong.getSongTitle());
        subtitleTxt.setText(popularSong.getTuningName());
        contentTxt.setText(popularSong.getDescription());

        // A load starts only for a valid URL. Otherwise any pending load is cancelled and the image cleared.
        if (URLUtil.isValidUrl(popularSong.getImage())) {
            Picasso.get().load(popularSong.getImage()).into(mainImg);
        } else {
            // Cancelling matters on a recycled card: a load still running for the previous song
            // could otherwise fill this image later.
            Picasso.get().cancelRequest(mainImg);
            mainImg.setImageDrawable(null);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries the tuning ID and song title. A JSON failure is only logged,
                // and the event is still sent.
                JSONObject amplitudeEventData = new JSONObject();
                try {
                    amplitudeEventData.put("TuningID", popularSong.getTuningID());
                    amplitudeEventData.put("SongTitle", popularSong.getSongTitle());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.STATS_MOST_TUNED_SONG, amplitudeEventData);

                // The event is sent even when there is no usable link. A missing or malformed URL
                // just opens nothing.
                if (URLUtil.isValidUrl(popularSong.getUrl())) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(popularSong.getUrl())));
                }
            }
        });
    }
}
