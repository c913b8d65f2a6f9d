package com.branotor.roadie.roadie1.classes;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.util.HashMap;

/**
 * Span that draws its text in a font file from the assets' fonts folder, e.g. "NexaBold.otf".
 * Each file is loaded once and kept for later spans.
 */
public class TypefaceSpan extends MetricAffectingSpan {

	private static final HashMap<String, Typeface> sTypefaceCache = new HashMap<>();

	private final Typeface mTypeface;

	public TypefaceSpan(Context context, String typefaceName) {
		Typeface typeface = sTypefaceCache.get(typefaceName);
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + typefaceName);
			sTypefaceCache.put(typefaceName, typeface);
		}
		mTypeface = typeface;
	}

	@Override
	public void updateMeasureState(TextPaint p) {
		p.setTypeface(mTypeface);
	}

	@Override
	public void updateDrawState(TextPaint tp) {
		tp.setTypeface(mTypeface);
	}
}
