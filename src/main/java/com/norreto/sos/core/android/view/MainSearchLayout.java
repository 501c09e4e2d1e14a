/*
 * A FrameLayout that reports keyboard show and hide to keyboardListener by comparing heights while
 * it is measured. The first positive height seen is kept as the full height. Later measures whose
 * height spec differs from the current height decide whether the keyboard is shown or hidden, and
 * the listener hears only changes.
 */
package com.norreto.sos.core.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import app.util.Callback;

public class MainSearchLayout extends FrameLayout {

    private int fullHeight=0;
    /**
     * This stays null until the first report, so the first decision after a height change is
     * passed on whatever its value; after that, repeated values are dropped.
     */
    private Boolean lastKeyboardShown=null;
    public Callback<Boolean>keyboardListener;

    public MainSearchLayout(Context context, AttributeSet attr) {
        super(context, attr);
    }

    @Override
    protected void onMeasure(int l, int h) {
        Log.d("MainSearchLayout","Handling Keyboard Window shown");
        if (fullHeight<=0){
            fullHeight=getHeight();
        }else{
            int currentHeight=getHeight();
            int specSize = MeasureSpec.getSize(h);
            if (currentHeight != specSize){
                if (keyboardListener!=null&&fullHeight>0) {
                    // The keyboard counts as shown when the layout shrinks below its first height
                    boolean keyboardShown=currentHeight>specSize&&fullHeight>specSize;
                    if (lastKeyboardShown==null||(keyboardShown!=lastKeyboardShown.booleanValue())){
                        lastKeyboardShown=keyboardShown;
                        keyboardListener.accept(keyboardShown);
                    }
                }
            }
        }
        super.onMeasure(l, h);
    }

    @Override
    protected void onSizeChanged(int w,int h,int oldw,int oldh){
        Log.d("MainSearchLayout","Handling Keyboard Window shown");
        super.onSizeChanged(w,h,oldw,oldh);
    }

}
