/*
 * Puts HomeFragment into frame_container on first creation, tagged with its class name.
 */
package com.seltaro.fitness.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.seltaro.fitness.activities.fragments.HomeFragment;

import strength.fitness.R;

/**
 * Hosts the member's screens in frame_container, starting with the home dashboard.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        // Only on a fresh start; after a recreation the fragment manager restores the current
        // fragment itself, and replacing it again would discard it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new HomeFragment(), HomeFragment.class.getName()).commit();
        }
    }
}
