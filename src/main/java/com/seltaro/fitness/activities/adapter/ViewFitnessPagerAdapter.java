package com.seltaro.fitness.activities.adapter;

import androidx.fragment.app.Fragment;

/**
 * The fitness assessments screen; it has no content yet.
 */
public class ViewFitnessPagerAdapter extends Fragment {
}
