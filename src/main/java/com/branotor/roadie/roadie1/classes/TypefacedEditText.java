/*
 * An EditText styled from the same TypefacedTextView attribute: 0 or absent selects NexaLight, 1
 * selects NexaBold, and other values leave the field's own typeface in place. Both fonts come from
 * process-wide singletons rather than being loaded per view.
 */
package com.branotor.roadie.roadie1.classes;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

import com.branotor.roadie.R;

public class TypefacedEditText extends EditText {

    private static final int nexaLight = 0;
    private static final int nexaBold = 1;


    /**
     * No attributes means no parsing, so the field keeps the default typeface.
     */
    public TypefacedEditText(Context context) {
        super(context);
    }

    public TypefacedEditText(Context context, AttributeSet attrs){
        super(context, attrs);
        parseAttributes(context, attrs);
    }

    /**
     * Attributes are parsed only outside edit mode here, unlike the two-argument constructor.
     */
    public TypefacedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
            parseAttributes(context, attrs);
        }
    }


    private void parseAttributes(Context context, AttributeSet attrs){
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.TypefacedTextView);
        // A missing attribute yields 0, which the switch maps to NexaLight; values is recycled
        // only after this read.
        int typefaceType = values.getInt(0, 0);
        values.recycle();

        // Fetching both singletons loads each font the first time, even though only one may be
        // set.
        Typeface nexaLightTypeface = NexaLight_Singleton.getInstance(this.getContext()).getTypeface();
        Typeface nexaBoldTypeface = NexaBold_Singleton.getInstance(this.getContext()).getTypeface();

        switch (typefaceType){
            case nexaLight:
                this.setTypeface(nexaLightTypeface);
                break;

            case nexaBold:
                this.setTypeface(nexaBoldTypeface);
                break;
        }
    }

}
