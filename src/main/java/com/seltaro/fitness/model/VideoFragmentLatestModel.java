package com.seltaro.fitness.model;

/**
 * One of the member's workout programs.
 */
public class VideoFragmentLatestModel {

    private final String StartDate, Title, AbsoluteDueDate, DaysInProgram, ViewedPercentage;

    public VideoFragmentLatestModel(String StartDate, String Title, String AbsoluteDueDate, String DaysInProgram, String ViewedPercentage) {
        this.StartDate = StartDate;
        this.Title = Title;
        this.AbsoluteDueDate = AbsoluteDueDate;
        this.DaysInProgram = DaysInProgram;
        this.ViewedPercentage = ViewedPercentage;
    }

    public String getStartDate() {
        return StartDate;
    }

    public String getTitle() {
        return Title;
    }

    public String getAbsoluteDueDate() {
        return AbsoluteDueDate;
    }

    public String getDaysInProgram() {
        return DaysInProgram;
    }

    public String getViewedPercentage() {
        return ViewedPercentage;
    }
}
