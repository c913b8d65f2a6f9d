package com.branotor.roadie.roadie1.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.branotor.roadie.R;

/**
 * View that you can specify which typeface you want
 */
public class TypefacedTextView extends AppCompatTextView {

    /**
     * These must match the typeface attribute's values: 0 is NexaLight, 1 is NexaBold and 2 is
     * HelveticaNeue.
     */
    private final static int nexaLight = 0;
    private final static int nexaBold = 1;
    private final static int helveticaNeue = 2;
    /**
     * Construct a typefaced TextView in code
     */
    public TypefacedTextView(Context context) {
        super(context);
    }

    /**
     * Construct a Typefaced TextView via a layout file
     */
    public TypefacedTextView(Context context, AttributeSet attrs){
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    /***
     * Construct a typefaced TextView via a layout file
     */
    public TypefacedTextView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);

        // Only this constructor skips fonts in the layout editor. The two-argument one always
        // loads them.
        if(!isInEditMode()){
            parseAttributes(context, attrs);
        }
    }

    /**
     * Parses the attribute of the view file to determine which Typeface should be
     * used for this view.
     */
    private void parseAttributes(Context context, AttributeSet attrs){
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);

        // When the attribute is absent, the default 0 picks NexaLight. Unlisted values leave the
        // inherited typeface.
        int typefaceType = values.getInt(0, 0);
        values.recycle();

        // All three singletons are fetched even though only one is applied, so every font loads on
        // the first call.
        Typeface nexaLightTypeface = NexaLight_Singleton.getInstance(this.getContext()).getTypeface();
        Typeface nexaBoldTypeface = NexaBold_Singleton.getInstance(this.getContext()).getTypeface();
        Typeface helveticaNeueTypeface = HelveticaNeue_Singleton.getInstance(this.getContext()).getTypeface();

        //update to fit the specific case for the next typeface created
        switch (typefaceType){
            case nexaLight:
                this.setTypeface(nexaLightTypeface);
                break;

            case nexaBold:
                this.setTypeface(nexaBoldTypeface);
                break;

            case helveticaNeue:
                this.setTypeface(helveticaNeueTypeface);
                break;
        }
    }
}
