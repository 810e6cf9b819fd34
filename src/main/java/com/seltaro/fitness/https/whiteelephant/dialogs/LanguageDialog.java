/*
 * Builds its list in code from a string array resource. The protected constructor takes the array
 * id, so subclasses reuse the same list, check and pick logic with other items.
 */
package com.seltaro.fitness.https.whiteelephant.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.Arrays;

import strength.fitness.R;

/**
 * A list of languages with the current one checked. Picking one tells the listener and closes the
 * dialog.
 */
public class LanguageDialog extends Dialog {

    public interface SelectionListener {
        void onSelected(String text);
    }

    /**
     * Optional; without it, a pick only closes the dialog.
     */
    private SelectionListener selectionListener;

    public LanguageDialog(Context context, String current) {
        this(context, current, R.array.languages);
    }

    protected LanguageDialog(Context context, String current, int itemsId) {
        super(context);
        String[] items = context.getResources().getStringArray(itemsId);
        ListView list = new ListView(context);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_single_choice, items));
        // When current is not in the array, indexOf gives -1, which matches no row.
        list.setItemChecked(Arrays.asList(items).indexOf(current), true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (selectionListener != null) {
                // Passes the array text itself rather than the index, so callers work with the
                // shown string.
                selectionListener.onSelected(items[position]);
            }
            dismiss();
        });
        setContentView(list);
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }
}
