/*
 * Handles the toolbar home button for a screen. It asks the user to confirm before going back to
 * the main menu, because the screen's data is lost.
 */
package com.veltetra.seif.controller.APP.Util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import com.veltetra.seif.controller.Menu.ActivityMainMenu;

public class Utilidades {
    Context context;
    Activity activity;
    public Utilidades(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    /**
     * Returns true for the home item, marking the selection as handled, and false for any other
     * item without showing anything. Navigation happens later, only if the user taps yes.
     */
    public boolean ItemOnbackPressed(MenuItem item){
        switch (item.getItemId()) {
            case android.R.id.home:
                new AlertDialog.Builder(context)
                        .setTitle("Esta seguro de retroceder?")
                        .setMessage("Toda la información se perderá")
                        .setNegativeButton(android.R.string.no, null)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(context, ActivityMainMenu.class);
                                // The extra is stored as the String "false", not a boolean.
                                intent.putExtra("logout","false");
                                activity.startActivity(intent);
                                // Finishing removes this screen, so Back from the menu does not
                                // return to the lost data.
                                activity.finish();
                            }
                        }).show();
                return true;
            default:
                return false;
        }

    }
}
