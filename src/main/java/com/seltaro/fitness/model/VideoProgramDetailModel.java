/*
 * Holds one day of a video program as six strings: the day number and its label, the workout and
 * three titles. They are fixed at construction and read through getters.
 */
package com.seltaro.fitness.model;

/**
 * One day of a video program.
 */
public class VideoProgramDetailModel {

    private final String Day, DayText, Workout, Title1, Title2, Title3;

    public VideoProgramDetailModel(String Day, String DayText, String Workout, String Title1, String Title2, String Title3) {
        this.Day = Day;
        this.DayText = DayText;
        this.Workout = Workout;
        this.Title1 = Title1;
        this.Title2 = Title2;
        this.Title3 = Title3;
    }

    public String getDay() {
        return Day;
    }

    public String getDayText() {
        return DayText;
    }

    public String getWorkout() {
        return Workout;
    }

    public String getTitle1() {
        return Title1;
    }
}
