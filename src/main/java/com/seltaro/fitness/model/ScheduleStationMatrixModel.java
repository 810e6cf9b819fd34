/*
 * Holds one bookable slot of the station schedule as thirteen strings, fixed at construction and
 * read through getters. Nothing here parses or checks them, so length, time and capacity stay text
 * such as "30", "0700" or "1".
 */
package com.seltaro.fitness.model;

/**
 * One station-matrix slot of GetStationMatrixData.
 */
public class ScheduleStationMatrixModel {

    private final String ClassNameDisplay, ClassName, Length, Action, Tid, TidType, ScheduleDateTime, Time, StationDisplayName, ScheduleDateTimeEnd, subjectDesc, Location, Capacity;

    /**
     * All thirteen parameters are Strings, so swapped arguments still compile. ContentTest passes
     * display name, code, length, action, id, type, start, time, station, end time, subject,
     * location and capacity in this order. Its expected rows take the start from the seventh
     * argument and the end from the tenth.
     */
    public ScheduleStationMatrixModel(String ClassNameDisplay, String ClassName, String Length, String Action, String Tid, String TidType, String ScheduleDateTime, String Time, String StationDisplayName, String ScheduleDateTimeEnd, String subjectDesc, String Location, String Capacity) {
        this.ClassNameDisplay = ClassNameDisplay;
        this.ClassName = ClassName;
        this.Length = Length;
        this.Action = Action;
        this.Tid = Tid;
        this.TidType = TidType;
        this.ScheduleDateTime = ScheduleDateTime;
        this.Time = Time;
        this.StationDisplayName = StationDisplayName;
        this.ScheduleDateTimeEnd = ScheduleDateTimeEnd;
        this.subjectDesc = subjectDesc;
        this.Location = Location;
        this.Capacity = Capacity;
    }

    public String getClassNameDisplay() {
        return ClassNameDisplay;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getLength() {
        return Length;
    }

    public String getAction() {
        return Action;
    }

    public String getTid() {
        return Tid;
    }

    public String getScheduleDateTime() {
        return ScheduleDateTime;
    }

    public String getTime() {
        return Time;
    }

    public String getScheduleDateTimeEnd() {
        return ScheduleDateTimeEnd;
    }
}
