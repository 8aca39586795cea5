package com.solnevik.wnl.alarm.event;

/**
 * A contact was picked for a birthday: its name and raw contact id.
 */
public class ContactSelectEvent {

    public String name;

    public String contactId;

    public ContactSelectEvent(String name, String contactId) {
        this.name = name;
        this.contactId = contactId;
    }
}
