/*
 * A TextView that acts as a drop-down. setItems supplies the Model options and clears the shown
 * text, setTitle sets both the hint and the dialog title, and a tap builds a list dialog from the
 * current items. On a pick, the text comes from the array built when the dialog opened, while the
 * Model passed to the listener is read from items at the moment of the pick, using the same index.
 */
package com.veltetra.spinner;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picked option's text. A tap opens the options in a list dialog with the title; the
 * pick is shown and reported with its position and Model.
 */
public class Spinner extends AppCompatTextView {
    /**
     * Starts empty, so a tap before setItems opens a dialog with no entries.
     */
    List<Model> items = new ArrayList<>();
    String title;
    /**
     * Optional; when it is null, a pick only updates the text.
     */
    OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int index, Model model);
    }

    public Spinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                abrirLista();
            }
        });
    }

    /**
     * A new option list drops the earlier pick from the view.
     */
    public void setItems(List<Model> items) {
        this.items = items;
        setText("");
    }

    /**
     * Tints the drop-down arrow with the given colour resource.
     */
    public void setExpandTint(int colorRes) {
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // users of the same system arrow.
        Drawable flecha = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), android.R.drawable.arrow_down_float).mutate());
        DrawableCompat.setTint(flecha, ContextCompat.getColor(getContext(), colorRes));
        // The arrow goes in the right-hand slot (left, top, right, bottom), at its intrinsic size.
        setCompoundDrawablesWithIntrinsicBounds(null, null, flecha, null);
    }

    public void setTitle(String title) {
        this.title = title;
        // The title also serves as the hint, so it shows in the field while nothing is picked.
        setHint(title);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    void abrirLista() {
        // The values are copied into an array because setItems takes one. For example, items
        // [(7,"A"),(9,"B")] give ["A","B"], and tapping row 1 sets "B" and reports index 1 with
        // the model whose id is 9.
        final String[] valores = new String[items.size()];
        for (int i = 0; i < items.size(); i++) valores[i] = items.get(i).getValue();
        new AlertDialog.Builder(getContext())
                .setTitle(title)
                .setItems(valores, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setText(valores[which]);
                        if (onItemClickListener != null) onItemClickListener.onItemClick(which, items.get(which));
                    }
                })
                .show();
    }
}
