/*
 * Binds a home page content card: a hashtag subtitle, the title, a caption cut to 100 characters,
 * the card type as button text, and an image loaded with Picasso. After binding, a one-shot
 * pre-draw listener resizes the image container from its measured width. Both the button and the
 * image log the card id to analytics. They then open the card's action data with an ACTION_VIEW
 * intent, but only when it is a valid URL. The class-level onClick does nothing; taps go to the
 * listeners that setCard installs.
 */
package com.branotor.roadie.roadie2.holders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.classes.Card;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Used to start the ACTION_VIEW activity from the click listeners.
     */
    private Context context;

    private TextView subtitleTxt;
    private TextView titleTxt;
    private TextView contentTxt;
    private TextView cardBtnTxt;

    private FrameLayout mainLayout;
    private ImageView mainImg;
    private RelativeLayout cardBtn;

    public HomePageCardHolder(Context context, @NonNull View view) {
        super(view);

        this.context = context;

        subtitleTxt = view.findViewById(R.id.subtitle_txt);
        titleTxt = view.findViewById(R.id.title_txt);
        cardBtnTxt = view.findViewById(R.id.card_btn_txt);
        contentTxt = view.findViewById(R.id.content_txt);
        mainLayout = view.findViewById(R.id.main_layout);
        mainImg = view.findViewById(R.id.main_img);
        cardBtn = view.findViewById(R.id.card_btn);
    }

    public void setCard(Card card) {

        // The subtitle is shown as a hashtag, e.g. "news" becomes "#news".
        subtitleTxt.setText("#" + card.getSubTitle());
        titleTxt.setText(card.getTitle());

        String captionText = card.getCaption();

        // Whitespace is trimmed before measuring, and a caption of 100 characters or fewer after
        // trimming is shown whole, already trimmed.
        captionText = captionText.trim();

        if (captionText.length() > 100) {
            // Keeps 100 characters (indices 0..99) and then adds "...". The raw length is at
            // least the trimmed length, which is over 100, so substring cannot go out of range.
            captionText = card.getCaption().substring(0, 100) + "...";
        }

        contentTxt.setText(captionText);

        cardBtnTxt.setText(card.getType());

        // A load starts only for a valid URL. Otherwise any pending load is cancelled and the
        // image is cleared.
        if (URLUtil.isValidUrl(card.getImageURL())) {
            // A recycled holder reloads into the same ImageView; Picasso replaces any earlier
            // request for that view.
            Picasso.get().load(card.getImageURL()).into(mainImg);
        } else {
            Picasso.get().cancelRequest(mainImg);
            mainImg.setImageDrawable(null);
        }

        // Setting the image container size
        mainImg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {

                // Removing layout listener to avoid multiple calls
                mainLayout.getViewTreeObserver().removeOnPreDrawListener(this);

                // Both values come from the measured width, so the height becomes three quarters
                // of the width: a container 400 px wide is set to 400 by 300.
                int viewHeight = mainLayout.getMeasuredWidth();
                int viewWidth = mainLayout.getMeasuredWidth();

                // Calculate the new height for the image
                int newHeight = (viewHeight * 3) / 4;

                // Set the container layout parameters
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(viewWidth, newHeight);
                mainLayout.setLayoutParams(layoutParams);

                // Returning true lets the current draw go ahead rather than cancelling it.
                return true;
            }
        });

        // Set card actions
        cardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The event is still sent if adding the id fails, with whatever the JSON object
                // holds.
                JSONObject amplitudeEventData= new JSONObject();
                try{
                    amplitudeEventData.put("CardID",card.getCardID());
                } catch (JSONException e){
                    e.printStackTrace();
                }
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.HOME_CTA, amplitudeEventData);

                // The intent is built from any string but started only when URLUtil accepts it as
                // a URL; otherwise the tap only logs the event.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(card.getActionData()));
                if (URLUtil.isValidUrl(card.getActionData())) {
                    context.startActivity(intent);
                }
            }
        });

        // The image repeats the button's behaviour, so tapping either one logs HOME_CTA and opens
        // the same link.
        mainImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject amplitudeEventData= new JSONObject();
                try{
                    amplitudeEventData.put("CardID",card.getCardID());
                } catch (JSONException e){
                    e.printStackTrace();
                }
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.HOME_CTA, amplitudeEventData);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(card.getActionData()));
                if (URLUtil.isValidUrl(card.getActionData())) {
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Required by View.OnClickListener; setCard installs its own listeners instead of this one.
     */
    @Override
    public void onClick(View v) {
    }
}
