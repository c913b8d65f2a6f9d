/*
 * The typeface is read from the assets using the context passed on the first getInstance call;
 * later calls get that same object whatever context they pass. setTypeface changes what every
 * later getTypeface caller receives.
 */
package com.branotor.roadie.roadie1.classes;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Singleton holding the HelveticaNeue typeface.
 */
public class HelveticaNeue_Singleton {

    private static HelveticaNeue_Singleton mInstance = null;

    private  Typeface fontFace;

    private HelveticaNeue_Singleton(Context ctx){
        fontFace = Typeface.createFromAsset(ctx.getAssets(), "fonts/HelveticaNeue.otf");
    }

    public static HelveticaNeue_Singleton getInstance(Context ctx){
        if(mInstance == null)
        {
            mInstance = new HelveticaNeue_Singleton(ctx);
        }
        return mInstance;
    }

    public Typeface getTypeface(){
        return fontFace;
    }

    public void setTypeface(Typeface fontFace) {
        this.fontFace = fontFace;
    }
}
