/*
 * Builds its whole view in code from the launching intent's extras, with no layout resource.
 */
package com.seltaro.fitness.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the station appointment it is started with, one "name: value" line per extra.
 */
public class StationMatrixAppointmentDetails extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView details = new TextView(this);
        Bundle extras = getIntent().getExtras();
        // Started without extras, the screen shows an empty text view; each value is shown by
        // string concatenation, so a null value appears as null.
        if (extras != null) {
            for (String key : extras.keySet()) {
                details.append(key + ": " + extras.get(key) + "\n");
            }
        }
        setContentView(details);
    }
}
