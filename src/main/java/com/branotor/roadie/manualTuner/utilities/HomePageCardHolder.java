/*
 * Binds one content card in a RecyclerView list. It fills the subtitle, title, shortened caption
 * and button label, loads the image, sets the image area to a 4:3 shape and gives the image and
 * the button the same action. Either tap logs an analytics event with the card ID, then opens the
 * card's action data in a viewer, but only when that is a valid URL. setCard replaces the text,
 * image and listeners left by the card the holder showed before.
 */
package com.branotor.roadie.manualTuner.utilities;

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

import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.R;
import com.branotor.roadie.roadie2.classes.Card;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageCardHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context context;
    private TextView subtitleTxt;
    private TextView titleTxt;
    private TextView cardBtnTxt;
    private TextView contentTxt;
    private FrameLayout mainLayout;
    private ImageView mainImg;
    private RelativeLayout cardBtn;

    public HomePageCardHolder(Context mContext, View itemView) {
        super(itemView);

        context = mContext;

        subtitleTxt = itemView.findViewById(R.id.subtitle_txt);
        titleTxt = itemView.findViewById(R.id.title_txt);
        cardBtnTxt = itemView.findViewById(R.id.card_btn_txt);
        contentTxt = itemView.findViewById(R.id.content_txt);
        mainLayout = itemView.findViewById(R.id.main_layout);
        mainImg = itemView.findViewById(R.id.main_img);
        cardBtn = itemView.findViewById(R.id.card_btn);
    }

    public void setCard(final Card card) {
        subtitleTxt.setText(card.getSubTitle());
        titleTxt.setText(card.getTitle());

        String content = card.getCaption();

        // Captions longer than 100 characters are cut to their first 100 plus an ellipsis, e.g.
        // 150 characters become 103. The caption must not be null.
        if (content.length() > 100)
            content = content.substring(0, 100) + "...";

        contentTxt.setText(content);
        cardBtnTxt.setText(card.getType());

        // Without a valid URL, any pending load for this recycled image view is cancelled and the
        // image cleared, so a previous card's picture does not show up.
        if (URLUtil.isValidUrl(card.getImageURL())) {
            Picasso.get().load(card.getImageURL()).into(mainImg);
        } else {
            Picasso.get().cancelRequest(mainImg);
            mainImg.setImageDrawable(null);
        }

        // Runs before the next draw, after layout has measured the container. The width is kept
        // and the height set to three quarters of it, e.g. 400 px wide gives 300 px tall.
        // Returning true lets that draw go ahead.
        mainImg.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        mainLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                        int finalHeight = mainLayout.getMeasuredWidth();
                        int finalWidth = mainLayout.getMeasuredWidth();

                        finalHeight = finalWidth * 3 / 4;

                        LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(finalWidth, finalHeight);
                        mainLayout.setLayoutParams(parm);

                        return true;
                    }
                });

        cardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject params = new JSONObject();
                try {
                    params.put("CardID", card.getCardID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_HOME_CTA, params);

                // The analytics event is sent before the URL check, so taps on cards without a
                // valid action are still logged.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(card.getActionData()));
                if (URLUtil.isValidUrl(card.getActionData())) {
                    context.startActivity(intent);
                }
            }
        });

        // Same behavior as the button, so tapping the image also acts as the card's call to
        // action.
        mainImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject params = new JSONObject();
                try {
                    params.put("CardID", card.getCardID());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_HOME_CTA, params);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(card.getActionData()));
                if (URLUtil.isValidUrl(card.getActionData())) {
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

    }
}
