/*
 * Reuses LanguageDialog with the timezones array in place of the languages.
 */
package com.seltaro.fitness.https.whiteelephant.dialogs;

import android.content.Context;

import strength.fitness.R;

/**
 * A list of time zones with the current one checked, picked as in LanguageDialog.
 */
public class TimezoneDialog extends LanguageDialog {

    public TimezoneDialog(Context context, String current) {
        super(context, current, R.array.timezones);
    }

    /**
     * Another name for setSelectionListener; both set the same listener.
     */
    public void setGetSelectionListener(SelectionListener selectionListener) {
        setSelectionListener(selectionListener);
    }
}
