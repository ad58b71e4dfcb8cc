/*
 * Shows a date picker dialog that opens on today's date and hands the chosen date to the hosting
 * activity.
 */
package com.bravetix.simpledatepicker;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class Picker extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        int yy = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, which is what DatePickerDialog expects.
        int mm = calendar.get(Calendar.MONTH);
        int dd = calendar.get(Calendar.DAY_OF_MONTH);
        // The cast throws ClassCastException if the host activity does not implement
        // OnDateSetListener.
        return new DatePickerDialog(getActivity(), (DatePickerDialog.OnDateSetListener) getActivity(), yy, mm, dd);
    }

}
