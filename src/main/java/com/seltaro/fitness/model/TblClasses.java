/*
 * Holds one scheduled class as plain Strings, including counts, times, prices and flags, and is
 * Serializable so it can be passed between components. The constructor fills fifteen fields from
 * its parameters; every other field starts as null and gets a value only through its setter. No
 * method parses, checks or derives anything, so each getter returns exactly what was stored, and
 * callers must handle null and convert text themselves.
 */
package com.seltaro.fitness.model;

import java.io.Serializable;

public class TblClasses implements Serializable {
    private String Available;
    private String Date;
    private String Time;
    private String Trainer;
    private String ClassId;
    /**
     * The four Cid flags are Strings, not booleans, and stay null until set; compare them with the
     * constant on the left so a null value does not throw.
     */
    private String CidIsRegistered;
    private String CidIsWebRegistered;
    private String CidOnWaitingList;
    private String CidOnWebWaitingList;
    /**
     * The constructor takes ClassIdDisplay first and ClassId second; both are Strings, so passing
     * them the other way round compiles without error.
     */
    private String ClassIdDisplay;
    /**
     * The start and end display times are stored as given; nothing here works out one from the
     * other or from Length.
     */
    private String ScheduledTimeDisplay;
    private String ScheduledEndTimeDisplay;
    private String Length;
    private String InstructorId;
    private String DescriptionShort;
    private String Description;
    private String InstructorIdDisplay;
    private String SecondaryTrainerDisplayName;
    private String Location;
    private String RegistrantNotes;
    private String RegistrantNotesToDisplay;
    /**
     * Capacity, Registrants and WebRegistrants are text, so any arithmetic on them needs parsing
     * first.
     */
    private String Capacity;
    private String Registrants;
    private String WebRegistrants;
    private String CidAmtPaid;
    private String ScheduledItemStatus;
    private String RegistrantScheduledItemStatus;
    /**
     * ScheduledDateTime is separate from ScheduledDate and ScheduledTime: the constructor fills
     * only the latter two, and no setter updates the others.
     */
    private String ScheduledDateTime;
    private String ScheduledDate;
    private String ScheduledTime;
    private String Price;
    /**
     * These three fields can be reached only through their setters and getters; the constructor
     * leaves them null.
     */
    private String msdataRowOrder;
    private String diffgrHasChanges;
    private String diffgrId;
    /**
     * The constructor fills ActionLinkData and ActionTextData together; changing one through its
     * setter leaves the other as it was.
     */
    private String ActionLinkData;
    private String ActionTextData;
    private String ImageURL;

    /**
     * Returns null unless setAvailable has been called, since the constructor does not give this
     * field a value.
     */
    public String getAvailable() {
        return Available;
    }

    public void setAvailable(String available) {
        Available = available;
    }

    public String getActionLinkData() {
        return ActionLinkData;
    }

    public void setActionLinkData(String actionLinkData) {
        ActionLinkData = actionLinkData;
    }

    /**
     * The parameters follow neither field order nor getter order, so callers must match positions
     * by hand; for example, the ninth argument is ScheduledDate, the tenth ActionTextData and the
     * eleventh ScheduledTime.
     */
    public TblClasses(String ClassIdDisplay,String ClassId, String ScheduledTimeDisplay,
                      String ScheduledEndTimeDisplay, String Capacity, String Length, String InstructorId,
                      String DescriptionShort, String ScheduledDate,
                      String ActionTextData, String ScheduledTime, String ActionLinkData, String Description,
                      String InstructorIdDisplay, String ImageURL) {
        this.Available=Available;
        this.ClassIdDisplay=ClassIdDisplay;
        this.ClassId=ClassId;
        this.ScheduledTimeDisplay=ScheduledTimeDisplay;
        this.ScheduledEndTimeDisplay=ScheduledEndTimeDisplay;
        this.Capacity=Capacity;
        this.Length=Length;
        this.InstructorId=InstructorId;
        this.DescriptionShort=DescriptionShort;
        this.ScheduledDate=ScheduledDate;
        this.ActionTextData=ActionTextData;
        this.ScheduledTime=ScheduledTime;
        this.ActionLinkData=ActionLinkData;
        this.Description=Description;
        this.InstructorIdDisplay=InstructorIdDisplay;
        // ImageURL is stored unchanged, with no check that it is a well-formed URL.
        this.ImageURL=ImageURL;
    }

    public String getDiffgrId() {
        return diffgrId;
    }

    public void setDiffgrId(String diffgrId) {
        this.diffgrId = diffgrId;
    }

    public String getMsdataRowOrder() {
        return msdataRowOrder;
    }

    public void setMsdataRowOrder(String msdataRowOrder) {
        this.msdataRowOrder = msdataRowOrder;
    }

    public String getDiffgrHasChanges() {
        return diffgrHasChanges;
    }

    public void setDiffgrHasChanges(String diffgrHasChanges) {
        this.diffgrHasChanges = diffgrHasChanges;
    }

    /**
     * Date and Time are separate from ScheduledDate and ScheduledTime and start null, because the
     * constructor fills only the Scheduled ones.
     */
    public String getDate() {
        return Date;
    }

    public void setDate(String date) {
        Date = date;
    }

    public String getTime() {
        return Time;
    }

    public void setTime(String time) {
        Time = time;
    }

    /**
     * Trainer starts null; the constructor fills InstructorId and InstructorIdDisplay instead, and
     * nothing copies either of them into this field.
     */
    public String getTrainer() {
        return Trainer;
    }

    public void setTrainer(String trainer) {
        Trainer = trainer;
    }

    public String getClassId() {
        return ClassId;
    }

    public void setClassId(String classId) {
        ClassId = classId;
    }

    /**
     * Returns null for any instance built by the constructor until setCidIsRegistered is called.
     */
    public String getCidIsRegistered() {
        return CidIsRegistered;
    }

    public void setCidIsRegistered(String cidIsRegistered) {
        CidIsRegistered = cidIsRegistered;
    }

    public String getCidIsWebRegistered() {
        return CidIsWebRegistered;
    }

    public void setCidIsWebRegistered(String cidIsWebRegistered) {
        CidIsWebRegistered = cidIsWebRegistered;
    }

    public String getCidOnWaitingList() {
        return CidOnWaitingList;
    }

    public void setCidOnWaitingList(String cidOnWaitingList) {
        CidOnWaitingList = cidOnWaitingList;
    }

    public String getCidOnWebWaitingList() {
        return CidOnWebWaitingList;
    }

    public void setCidOnWebWaitingList(String cidOnWebWaitingList) {
        CidOnWebWaitingList = cidOnWebWaitingList;
    }

    public String getClassIdDisplay() {
        return ClassIdDisplay;
    }

    public void setClassIdDisplay(String classIdDisplay) {
        ClassIdDisplay = classIdDisplay;
    }

    public String getScheduledTimeDisplay() {
        return ScheduledTimeDisplay;
    }

    public void setScheduledTimeDisplay(String scheduledTimeDisplay) {
        ScheduledTimeDisplay = scheduledTimeDisplay;
    }

    public String getScheduledEndTimeDisplay() {
        return ScheduledEndTimeDisplay;
    }

    public void setScheduledEndTimeDisplay(String scheduledEndTimeDisplay) {
        ScheduledEndTimeDisplay = scheduledEndTimeDisplay;
    }

    public String getLength() {
        return Length;
    }

    public void setLength(String length) {
        Length = length;
    }

    public String getInstructorId() {
        return InstructorId;
    }

    public void setInstructorId(String instructorId) {
        InstructorId = instructorId;
    }

    public String getDescriptionShort() {
        return DescriptionShort;
    }

    public void setDescriptionShort(String descriptionShort) {
        DescriptionShort = descriptionShort;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getInstructorIdDisplay() {
        return InstructorIdDisplay;
    }

    public void setInstructorIdDisplay(String instructorIdDisplay) {
        InstructorIdDisplay = instructorIdDisplay;
    }

    /**
     * Stays null unless set, so display code must handle a class without a second trainer value.
     */
    public String getSecondaryTrainerDisplayName() {
        return SecondaryTrainerDisplayName;
    }

    public void setSecondaryTrainerDisplayName(String secondaryTrainerDisplayName) {
        SecondaryTrainerDisplayName = secondaryTrainerDisplayName;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String location) {
        Location = location;
    }

    /**
     * RegistrantNotes and RegistrantNotesToDisplay are independent; setting one does not fill in
     * the other.
     */
    public String getRegistrantNotes() {
        return RegistrantNotes;
    }

    public void setRegistrantNotes(String registrantNotes) {
        RegistrantNotes = registrantNotes;
    }

    public String getRegistrantNotesToDisplay() {
        return RegistrantNotesToDisplay;
    }

    public void setRegistrantNotesToDisplay(String registrantNotesToDisplay) {
        RegistrantNotesToDisplay = registrantNotesToDisplay;
    }

    public String getCapacity() {
        return Capacity;
    }

    public void setCapacity(String capacity) {
        Capacity = capacity;
    }

    public String getScheduledItemStatus() {
        return ScheduledItemStatus;
    }

    public void setScheduledItemStatus(String scheduledItemStatus) {
        ScheduledItemStatus = scheduledItemStatus;
    }

    public String getRegistrantScheduledItemStatus() {
        return RegistrantScheduledItemStatus;
    }

    public void setRegistrantScheduledItemStatus(String registrantScheduledItemStatus) {
        RegistrantScheduledItemStatus = registrantScheduledItemStatus;
    }

    public String getScheduledDateTime() {
        return ScheduledDateTime;
    }

    public void setScheduledDateTime(String scheduledDateTime) {
        ScheduledDateTime = scheduledDateTime;
    }

    public String getScheduledDate() {
        return ScheduledDate;
    }

    public void setScheduledDate(String scheduledDate) {
        ScheduledDate = scheduledDate;
    }

    public String getScheduledTime() {
        return ScheduledTime;
    }

    public void setScheduledTime(String scheduledTime) {
        ScheduledTime = scheduledTime;
    }

    /**
     * Price is text and may be null; parse it before any calculation rather than relying on a
     * particular format.
     */
    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    /**
     * A derived count needs parsing, for example Integer.parseInt(getCapacity()) -
     * Integer.parseInt(getRegistrants()) turns "20" and "12" into 8, and throws
     * NumberFormatException on null or non-numeric text.
     */
    public String getRegistrants() {
        return Registrants;
    }

    public void setRegistrants(String registrants) {
        Registrants = registrants;
    }

    public String getWebRegistrants() {
        return WebRegistrants;
    }

    public void setWebRegistrants(String webRegistrants) {
        WebRegistrants = webRegistrants;
    }

    /**
     * The amount paid is kept as text exactly as stored, with no currency or number handling.
     */
    public String getCidAmtPaid() {
        return CidAmtPaid;
    }

    public void setCidAmtPaid(String cidAmtPaid) {
        CidAmtPaid = cidAmtPaid;
    }

    public String getActionTextData() {
        return ActionTextData;
    }

    public void setActionTextData(String actionTextData) {
        ActionTextData = actionTextData;
    }

    /**
     * Returns the constructor's last argument unless setImageURL has replaced it.
     */
    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }
}
