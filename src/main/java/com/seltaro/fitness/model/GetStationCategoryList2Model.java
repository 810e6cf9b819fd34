/*
 * Pairs a category's display label with its slot list and adds a mutable expanded flag.
 */
package com.seltaro.fitness.model;

import java.util.List;

/**
 * A station category row that expands to show its station-matrix slots.
 */
public class GetStationCategoryList2Model {

    private final String displayText;
    private final List<ScheduleStationMatrixModel> nestedList;
    /**
     * Starts false, so every category begins collapsed until setExpandable is called.
     */
    private boolean expandable;

    public GetStationCategoryList2Model(String displayText, List<ScheduleStationMatrixModel> nestedList) {
        this.displayText = displayText;
        // The given list is stored as it is, not copied.
        this.nestedList = nestedList;
    }

    public String getDisplayText() {
        return displayText;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public List<ScheduleStationMatrixModel> getNestedList() {
        return nestedList;
    }
}
