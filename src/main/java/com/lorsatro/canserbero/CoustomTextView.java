package com.lorsatro.canserbero;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The TextView of the lyrics layout's title and lyric text. */
public class CoustomTextView extends TextView {
	/**
	 * The inflater calls this two-argument constructor when building the view from XML.
	 */
	public CoustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
