package com.solnevik.wnl.alarm.model;

/**
 * One row of the contact picker: the name, the raw contact id, the birthday text and whether it
 * is ticked.
 */
public class ContactItem {

    private String name;

    private String raw_contact_id;

    private String birthDay;

    private boolean checked;

    public String getName() {
        return name;
    }

    public String getRaw_contact_id() {
        return raw_contact_id;
    }

    public String getBirthDay() {
        return birthDay;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRaw_contact_id(String raw_contact_id) {
        this.raw_contact_id = raw_contact_id;
    }

    public void setBirthDay(String birthDay) {
        this.birthDay = birthDay;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
