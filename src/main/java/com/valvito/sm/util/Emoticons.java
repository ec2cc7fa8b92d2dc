package com.valvito.sm.util;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.cytavia.simplymarry.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Emoticons {

	private static Emoticons sInstance;
	public static void destroyInstance() {
		if (sInstance != null) {
			sInstance = null;
		} 
	}

	private final Map<Pattern, Integer> ANDROID_EMOTICONS_DRAWABLE_MAP = new HashMap<Pattern, Integer>();
	private ArrayList<Integer> paths;

	private final Context mContext;

	private static final Spannable.Factory spannableFactory = Spannable.Factory
			.getInstance();

	/**
	 * Reverses Pattern.quote for display. For example, "\Q:)\E" has length 6, with backslashes at
	 * index 0 and index 4, so characters 2 to 3 are kept, giving ":)". Null and empty strings are
	 * returned unchanged.
	 */
	private String unquote(String string) {
		final int length = string == null ? -1 : string.length();
		if (string == null || length == 0)
			return string;

		// clean up \Q...\E sequence
		if (length > 4 && string.charAt(0) == '\\'
				&& string.charAt(length - 2) == '\\')
			string = string.substring(2, length - 2);
		return string;
	}

	/**
	 * Returns the first key found in HashMap iteration order, or null if no key maps to the value.
	 * Each drawable is registered once here, so the result is unique.
	 */
	private <T, E> T getKeyByValue(Map<T, E> map, E value) {
		for (Map.Entry<T, E> entry : map.entrySet()) {
			if (value.equals(entry.getValue())) {
				return entry.getKey();
			}
		}
		return null;
	}
	private Emoticons(Context context) {
		mContext = context;
		BuildSmileyDrawableList();
	}

	public ArrayList<Integer> getPathList() {
		return paths;
	}

	/**
	 * paths and the pattern map must be kept in step: each drawable is added to paths once, in
	 * picker order, and registered with exactly one text pattern.
	 */
	private void BuildSmileyDrawableList() {
		paths = new ArrayList<Integer>();
		paths.add(R.drawable.emo_1);
		addPattern(":)", R.drawable.emo_1);

		paths.add(R.drawable.emo_2);
		addPattern(":-#", R.drawable.emo_2);

		paths.add(R.drawable.emo_3);
		addPattern(":$", R.drawable.emo_3);

		paths.add(R.drawable.emo_4);
		addPattern(":|", R.drawable.emo_4);

		paths.add(R.drawable.emo_5);
		addPattern("=P", R.drawable.emo_5);

		paths.add(R.drawable.emo_6);
		addPattern(":D", R.drawable.emo_6);

		paths.add(R.drawable.emo_7);
		addPattern(":P", R.drawable.emo_7);

		paths.add(R.drawable.emo_8);
		addPattern(";)", R.drawable.emo_8);

		paths.add(R.drawable.emo_9);
		addPattern(":*", R.drawable.emo_9);

		paths.add(R.drawable.emo_10);
		addPattern("(h)", R.drawable.emo_10);

		paths.add(R.drawable.emo_11);
		addPattern("o:)", R.drawable.emo_11);

		paths.add(R.drawable.emo_12);
		addPattern(":(", R.drawable.emo_12);

		paths.add(R.drawable.emo_13);
		addPattern(":'(", R.drawable.emo_13);

		paths.add(R.drawable.emo_14);
		addPattern("<3", R.drawable.emo_14);

		paths.add(R.drawable.emo_15);
		addPattern(":@", R.drawable.emo_15);

		paths.add(R.drawable.emo_16);
		addPattern("(6)", R.drawable.emo_16);

		paths.add(R.drawable.emo_17);
		addPattern("i-)", R.drawable.emo_17);
		
	}

	private void addPattern(String smile, int resource) {
		// Quoting makes characters such as ')' '|' '$' '*' match literally instead of acting as
		// regex operators.
		Pattern quotedSmile = Pattern.compile(Pattern.quote(smile));
		ANDROID_EMOTICONS_DRAWABLE_MAP.put(quotedSmile, resource);
	}

	/**
	 * Adds ImageSpans to a Spannable that replace textual emoticons such as :-)
	 * with a graphical version.
	 * 
	 * @param spannable
	 *            A Spannable of text that may contain textual emoticons.
	 * @return True if the given text was altered to add an ImageSpan or false if
	 *         it was left alone.
	 */
	public boolean getSmiledText(Context context, Spannable spannable) {
		boolean hasChanges = false;


		// HashMap order is unspecified, so patterns are tried in any order. Overlaps still resolve
		// to the longer match. For example, in "o:)", an existing ":)" span lies inside the "o:)"
		// match and is replaced. If "o:)" is done first, the later ":)" match only partly overlaps
		// it and is skipped.
		if (ANDROID_EMOTICONS_DRAWABLE_MAP.size() > 0) {
			for (Map.Entry<Pattern, Integer> entry : ANDROID_EMOTICONS_DRAWABLE_MAP
					.entrySet()) {
				Pattern pattern = entry.getKey();
				Matcher matcher = pattern.matcher(spannable);

				while (matcher.find()) {
					boolean set = true;

					// remove ImageSpans lying inside the match; skip the match if one overlaps it
					for (ImageSpan span : spannable.getSpans(matcher.start(),
							matcher.end(), ImageSpan.class)) {
						if (spannable.getSpanStart(span) >= matcher.start()
								&& spannable.getSpanEnd(span) <= matcher.end())
							spannable.removeSpan(span);
						else {
							set = false;
							break;
						}
					}

					// adding ImageSpan if needed
					if (set) {
						hasChanges = true;
						spannable.setSpan(new ImageSpan(mContext, entry.getValue()), 
								matcher.start(), matcher.end(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
			}
		}
		return hasChanges;
	}

	/**
	 * Adds ImageSpans to a Spannable that replace text patterns such as :-)
	 * with a graphical version.
	 * 
	 * @param context
	 *            The Context which is used to render the smiley.
	 * @param text
	 *            The HTML text that may contain textual emoticons
	 * @return A Spannable with replaced ImageSpans
	 */
	public Spannable getSmiledText(Context context, CharSequence text) {
		// The text is parsed as HTML first, so markup and entities are converted before any
		// emoticons are matched.
		Spannable spannable = spannableFactory
				.newSpannable(Html.fromHtml(text.toString()));
		getSmiledText(context, spannable);

		return spannable;
	}

	public static void init(Context context) {
		// Only the first context passed in is kept. Later calls do nothing until destroyInstance
		// clears the instance.
		if (sInstance == null) {
			sInstance = new Emoticons(context);
		}
	}

	public static Emoticons getInstance() {
		// Returns null before init or after destroyInstance.
		return sInstance;
	}

	public static Spannable newSpannable(CharSequence text) {
		return spannableFactory.newSpannable(text);
	}

	public String getStringPatternForDrawable(int id) {
		Pattern pattern = getKeyByValue(ANDROID_EMOTICONS_DRAWABLE_MAP, id);
		// An unknown drawable id gives an empty string.
		return (pattern != null) ? unquote(pattern.pattern()) : "";
	}

}
