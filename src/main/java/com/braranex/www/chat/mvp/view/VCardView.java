/*
 * A CardView that logs each visibility change, with an extra log line when the view becomes
 * VISIBLE, and then applies the change as CardView normally does.
 */
package com.braranex.www.chat.mvp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.cardview.widget.CardView;

public class VCardView extends CardView {
    public VCardView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void setVisibility(int visibility) {

        Log.d("VCardView", "new visibility: " + visibility);
        if(visibility == VISIBLE) {
            Log.d("VCardView", "visible");
        }
        super.setVisibility(visibility);
    }
}
