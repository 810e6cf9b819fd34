/*
 * Holds one of the member's workout programs as seven strings, fixed at construction and read
 * through getters. Dates, day count and viewed percentage stay text. The workoutid and cid are
 * carried along so that a tapped program can be looked up. ContentTest expects those two values to
 * be the ones sent to GetVideoProgramDetailByID.
 */
package com.seltaro.fitness.model;

/**
 * One of the member's workout programs.
 */
public class VideoFragmentLatestModel {

    private final String StartDate, Title, AbsoluteDueDate, DaysInProgram, ViewedPercentage, workoutid, cid;

    public VideoFragmentLatestModel(String StartDate, String Title, String AbsoluteDueDate, String DaysInProgram, String ViewedPercentage,
                                    String workoutid, String cid) {
        this.StartDate = StartDate;
        this.Title = Title;
        this.AbsoluteDueDate = AbsoluteDueDate;
        this.DaysInProgram = DaysInProgram;
        this.ViewedPercentage = ViewedPercentage;
        this.workoutid = workoutid;
        this.cid = cid;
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

    public String getWorkoutid() {
        return workoutid;
    }

    public String getCid() {
        return cid;
    }
}
