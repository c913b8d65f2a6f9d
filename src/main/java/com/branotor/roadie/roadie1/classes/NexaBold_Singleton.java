/*
 * Holds one NexaBold typeface for the whole process, read from the assets with the first caller's
 * context; setTypeface replaces it for every later caller.
 */
package com.branotor.roadie.roadie1.classes;

import android.content.Context;
import android.graphics.Typeface;

public class NexaBold_Singleton {

    private static NexaBold_Singleton mInstance = null;

    private  Typeface fontFace;

    private NexaBold_Singleton(Context ctx){
        fontFace = Typeface.createFromAsset(ctx.getAssets(), "fonts/NexaBold.otf");
    }

    public static NexaBold_Singleton getInstance(Context ctx){
        if(mInstance == null)
        {
            mInstance = new NexaBold_Singleton(ctx);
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
