package com.solnevik.wnl.usercenter.sync.bean;

import java.util.List;

/**
 * The sync server's answer to a download: status 1 is success, data the entries changed since the
 * time asked for, timeStamp the server's time (seconds) to ask from next time.
 */
public class SyncDownloadResponse {

    private int status;
    private List<SyncItem> data;
    private long timeStamp;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<SyncItem> getData() {
        return data;
    }

    public void setData(List<SyncItem> data) {
        this.data = data;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
