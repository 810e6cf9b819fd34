/*
 * Holds one pushed notification as six strings, fixed by the constructor and never changed, and
 * read back through getters. Date and time stay as text, so any parsing or ordering happens in the
 * caller.
 */
package com.seltaro.fitness.model;

/**
 * One pushed message.
 */
public class NotoficationModel {

    private final String message, sentBy, pushDate, pushTime, unReadNotificationStatus, messageId;

    /**
     * Values are stored exactly as passed, with no null or format check.
     */
    public NotoficationModel(String message, String sentBy, String pushDate, String pushTime, String unReadNotificationStatus, String messageId) {
        this.message = message;
        this.sentBy = sentBy;
        this.pushDate = pushDate;
        this.pushTime = pushTime;
        this.unReadNotificationStatus = unReadNotificationStatus;
        this.messageId = messageId;
    }

    public String getMessage() {
        return message;
    }

    public String getSentBy() {
        return sentBy;
    }

    public String getPushDate() {
        return pushDate;
    }

    public String getPushTime() {
        return pushTime;
    }
}
