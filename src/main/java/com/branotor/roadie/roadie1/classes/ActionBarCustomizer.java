/*
 * Builds SpannableString titles whose whole text uses one font file through the package's
 * TypefaceSpan: makeStringIntoTitle uses the light file and makeStringIntoBoldTitle uses the bold
 * one. Each name has two overloads, one taking a string resource id and one taking the text
 * itself.
 */
package com.branotor.roadie.roadie1.classes;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * <p>Library class to help with applying a custom font to titles.</p>
 */
public class ActionBarCustomizer {

	public static SpannableString makeStringIntoTitle(Context context, int id)
	{
		// getString throws Resources.NotFoundException if id does not name a string resource.
		String stringMessage = context.getResources().getString(id);
		SpannableString title = new SpannableString(stringMessage);
		// One span from index 0 to the text's length styles every character.
		// SPAN_EXCLUSIVE_EXCLUSIVE means that if the text is later copied into an editable buffer,
		// text inserted at either end stays unstyled.
		title.setSpan(new com.branotor.roadie.roadie1.classes.TypefaceSpan(context, "NexaLight.otf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return title;
	}

	public static SpannableString makeStringIntoTitle(Context context, String t)
	{
		SpannableString title = new SpannableString(t);
		title.setSpan(new com.branotor.roadie.roadie1.classes.TypefaceSpan(context, "NexaLight.otf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return title;
	}
	public static SpannableString makeStringIntoBoldTitle(Context context, int id)
	{
		String stringMessage = context.getResources().getString(id);
		SpannableString title = new SpannableString(stringMessage);
		title.setSpan(new com.branotor.roadie.roadie1.classes.TypefaceSpan(context, "NexaBold.otf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return title;
	}

	public static SpannableString makeStringIntoBoldTitle(Context context, String t)
	{
		SpannableString title = new SpannableString(t);
		title.setSpan(new com.branotor.roadie.roadie1.classes.TypefaceSpan(context, "NexaBold.otf"), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return title;
	}
}
