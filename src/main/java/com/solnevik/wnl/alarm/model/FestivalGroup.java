package com.solnevik.wnl.alarm.model;

import java.util.List;

/**
 * A titled list of festivals (legal holidays, solar terms, popular festivals).
 */
public class FestivalGroup {

    public String title;

    public List<FestivalItem> items;

    public FestivalGroup(String title, List<FestivalItem> items) {
        this.title = title;
        this.items = items;
    }

    /** Only a group with items is shown. */
    public boolean isValid() {
        return items != null && !items.isEmpty();
    }
}
