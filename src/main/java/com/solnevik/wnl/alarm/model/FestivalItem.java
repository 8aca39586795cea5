package com.solnevik.wnl.alarm.model;

/**
 * A festival or solar term of the agenda's festival list: its name and the time of its day.
 */
public class FestivalItem {

    private String name;

    private long millTime;

    public String getName() {
        return name;
    }

    public FestivalItem setName(String name) {
        this.name = name;
        return this;
    }

    public long getMillTime() {
        return millTime;
    }

    public FestivalItem setMillTime(long millTime) {
        this.millTime = millTime;
        return this;
    }
}
