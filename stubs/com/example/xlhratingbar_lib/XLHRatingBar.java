// Stand-in for the star rating bar library: shows a row of gold stars.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class XLHRatingBar extends TextView {

    private static final int GOLD = 0xFFFFB300;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(GOLD);
    }

    /** Shows n stars. */
    public void setCountNum(int n) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < n; i++) {
            stars.append('★');
        }
        setText(stars);
    }
}
