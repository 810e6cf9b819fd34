package com.seltaro.fitness.activities.fragments;

import androidx.fragment.app.Fragment;

/**
 * A screen that has no content yet.
 */
public class CardDetailsFragment extends Fragment {
}
