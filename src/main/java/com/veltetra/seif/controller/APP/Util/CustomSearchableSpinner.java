/*
 * Opens the searchable spinner's dialog on a finger release only when a static flag shared by all
 * instances shows no dialog is open. A delayed task clears that flag again 500 ms later.
 */
package com.veltetra.seif.controller.APP.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

public class CustomSearchableSpinner extends SearchableSpinner implements Parcelable {
    /**
     * Static, so one spinner setting it blocks the release on every other spinner of this class
     * until some event clears it.
     */
    public static boolean isSpinnerDialogOpen = false;

    public CustomSearchableSpinner(Context context) {
        super(context);
    }

    public CustomSearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomSearchableSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The first release with the flag clear sets it and lets the parent class open the dialog.
        // A release while it is set only clears it.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if(!isSpinnerDialogOpen){
                isSpinnerDialogOpen = true;
                return super.onTouch(v, event);
            }else{
                isSpinnerDialogOpen = false;
            }
        }
        // Runs for every event except the release that opened the dialog, and clears the flag
        // after 500 ms. A down event just before that release therefore clears the flag shortly
        // after the dialog opens. Returning true consumes the event.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isSpinnerDialogOpen = false;
            }
        }, 500);
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
