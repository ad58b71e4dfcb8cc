/*
 * Row for a date question: the question text is the field's hint, with "*" added when it is
 * required, and the field is filled through a DatePickerDialog opened when it gains focus or when
 * the delete icon is pressed. A picked date is written as year-MM-DD and the field is disabled; a
 * TextWatcher copies the field's text into the question as its answer and marks it answered when
 * non-empty. The onCancel flag lets the cancel listener tell the dismiss listener that the user
 * backed out, so the picker is not reopened.
 */
package com.veltetra.seif.controller.modulos.forms.holder;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.material.textfield.TextInputLayout;
import com.veltetra.seif.controller.R;
import com.veltetra.seif.controller.modulos.forms.Interface.InterfacePreguntas;
import com.veltetra.seif.controller.modulos.forms.pojo.PojoPreguntas;

import java.util.Calendar;

public class ViewHolderCalendar extends BaseViewHolder {

    Context context;
    ImageView ivItem;
    TextInputLayout etItem;

    InterfacePreguntas listener;
    Calendar calendar;
    DatePickerDialog datePickerDialog;
    int year, month, dayOfMonth, Pocision;
    PojoPreguntas item;
    String Obligatoria = "";
    TextWatcher watcher;

    /**
     * Set by a cancel and cleared by the dismiss that follows it.
     */
    boolean onCancel = false;

    public ViewHolderCalendar(@NonNull View itemView, InterfacePreguntas listener) {
        super(itemView);
        context = itemView.getContext();
        etItem = (TextInputLayout) itemView.findViewById(R.id.idEditTextItem);
        ivItem = (ImageView) itemView.findViewById(R.id.idImageViewDelete);
        this.listener = listener;
    }

    @Override
    public void bind(PojoPreguntas item, int position) {
        this.item = item;
        Pocision = position;
        if (item.isObligatoria()) Obligatoria = "*";
        etItem.setHint(item.getPregunta() + Obligatoria);

        // Gaining focus opens the picker; losing it, including the clearFocus after a cancel,
        // enables the field again.
        etItem.getEditText().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) { //Controla cuando se abandona el EditText
                    etItem.setEnabled(true);
                } else { //Cuando se hace foco sobre el EditText
                    cargarFecha();
                }
            }
        });


        // Empties the field, which through the watcher marks the question unanswered, and opens
        // the picker again.
        ivItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etItem.setEnabled(true);
                etItem.getEditText().setText("");
                cargarFecha();
            }
        });

        // The watcher of an earlier bind goes, and the field shows this question's date, enabled
        // only while it has none, as after a pick.
        etItem.getEditText().removeTextChangedListener(watcher);
        etItem.getEditText().setText(item.getTextoRespuesta());
        etItem.setEnabled(item.getTextoRespuesta().equals(""));

        etItem.getEditText().addTextChangedListener(watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both branches store the text; only the answered flag differs, true for any
                // non-empty text.
                if (etItem.getEditText().getText().toString().equals("")) {
                    item.setRespondido(false);
                    item.setTextoRespuesta(etItem.getEditText().getText().toString());
                } else {
                    item.setRespondido(true);
                    item.setTextoRespuesta(etItem.getEditText().getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void cargarFecha() {

        // The picker opens on today's date each time.
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        dayOfMonth = calendar.get(Calendar.DATE);
        datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                String MonthGo, diaGo;
                // Month is zero-based, so month+1 is written, with a leading zero below ten: index
                // 2 becomes "03", index 9 becomes "10" and index 11 becomes "12".
                if (month > 9) {
                    MonthGo = String.valueOf(month + 1);
                } else {
                    if ((month + 1) == 10) {
                        MonthGo = String.valueOf(month + 1);
                    } else {
                        MonthGo = "0" + String.valueOf(month + 1);
                    }
                }
                // Days below ten get a leading zero, so 5 becomes "05".
                if (dayOfMonth > 9) {
                    diaGo = String.valueOf(dayOfMonth);
                } else {
                    diaGo = "0" + String.valueOf(dayOfMonth);
                }
                etItem.getEditText().setText(year + "-" + MonthGo + "-" + diaGo);
                // Disabled so the date can't be typed over; the delete icon or a loss of focus
                // enables it again.
                etItem.setEnabled(false);
            }
        }, year, month, dayOfMonth);

        datePickerDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // A dismiss without a cancel while the field is still empty reopens the picker,
                // until a date is picked or the dialog is cancelled.
                if (onCancel == false) {
                    if (etItem.getEditText().getText().toString().equals("")) {
                        cargarFecha();
                    }
                } else {
                    // Reset here so the next dialog starts unflagged, then the keyboard is hidden.
                    onCancel = false;
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(etItem.getEditText().getWindowToken(), 0);
                }
            }
        });

        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // On a cancel this listener runs before the dismiss one, so the flag is already
                // set when the dismiss listener reads it.
                onCancel = true;
                etItem.getEditText().clearFocus();
                // The answer is cleared on the question itself rather than through the field's
                // text.
                item.setRespondido(false);
                item.setTextoRespuesta("");
            }
        });

        datePickerDialog.show();
    }
}
