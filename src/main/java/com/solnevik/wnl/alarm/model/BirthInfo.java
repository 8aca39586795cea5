package com.solnevik.wnl.alarm.model;

/**
 * A birthday read from the contacts: the event's start date and its raw contact id.
 */
public class BirthInfo {

    private String birth;

    private String raw_contact_id;

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setRaw_contact_id(String raw_contact_id) {
        this.raw_contact_id = raw_contact_id;
    }
}
