/*
 * Binds a home page card whose layout comes from a view binding. setCardImage stores the card and
 * loads its image. Tapping anywhere on the card logs the card id to an analytics event picked by
 * the current main activity. It then opens the card's action data in a browser when that is a
 * valid URL. setCardImage must run before the first tap, since onClick reads the stored card.
 */
package com.branotor.roadie.roadie2.holders;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.branotor.roadie.App;
import com.branotor.roadie.R;
import com.branotor.roadie.databinding.R2ItemHomePageCardNewV2Binding;
import com.branotor.roadie.manualTuner.activities.SettingActivity;
import com.branotor.roadie.roadie2.activities.HomePageActivity;
import com.branotor.roadie.roadie2.classes.Card;
import com.branotor.roadie.roadie2.managers.AmplitudeEventsManager;
import com.branotor.roadie.roadie2.utilities.HelperMethods;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class HomePageCardHolderV2 extends RecyclerView.ViewHolder implements View.OnClickListener{

    private Context context;
    /**
     * Set by setCardImage and read by onClick.
     */
    private Card card;
    private ImageView mainImg;
    // Binding
    R2ItemHomePageCardNewV2Binding cardBinding;

    // Constructor
    public HomePageCardHolderV2(Context context, R2ItemHomePageCardNewV2Binding cardBinding) {
        super(cardBinding.getRoot());

        this.context = context;
        this.cardBinding = cardBinding;

        mainImg = itemView.findViewById(R.id.main_img);

        // The whole card root is the tap target, routed to onClick below.
        cardBinding.getRoot().setOnClickListener(this);
    }

    // Getters and setters

    public R2ItemHomePageCardNewV2Binding getCardBinding() {
        return cardBinding;
    }

    // Public methods

    public void setCardImage(Card card) {

        this.card = card;

        // An invalid or missing URL cancels any pending Picasso load into this view and clears it,
        // so a recycled card does not keep the previous image.
        if (URLUtil.isValidUrl(card.getImageURL())) {
            Picasso.get().load(card.getImageURL()).into(mainImg);
        } else {
            Picasso.get().cancelRequest(mainImg);
            mainImg.setImageDrawable(null);
        }
    }

    private void openBrowser(int cardId, String browserUrl) {

        JSONObject amplitudeEventData= new JSONObject();
        try{
            amplitudeEventData.put("CardID",cardId);
        } catch (JSONException e){
            e.printStackTrace();
        }

        // Exact class match on App.mainActivity. The home page sends HOME_CTA and the settings
        // screen sends TUNER_HOME_CTA. Any other activity sends no event, though the link still
        // opens.
        if (App.mainActivity.getClass().equals(HomePageActivity.class)){
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.HOME_CTA, amplitudeEventData);
        } else if (App.mainActivity.getClass().equals(SettingActivity.class)){
            HelperMethods.sendAmplitudeEvent(AmplitudeEventsManager.TUNER_HOME_CTA, amplitudeEventData);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(browserUrl));
        // Started only for a valid URL; otherwise the tap does nothing beyond the event.
        if (URLUtil.isValidUrl(browserUrl)) {
            context.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {

        try{
            JSONObject amplitudeEventData= new JSONObject();
            amplitudeEventData.put("CardID",card.getCardID());
        } catch (JSONException e){
            e.printStackTrace();
        }

        // The click uses the card stored by the most recent setCardImage call, so it always
        // matches the image shown.
        openBrowser(card.getCardID(),card.getActionData());
    }
}
