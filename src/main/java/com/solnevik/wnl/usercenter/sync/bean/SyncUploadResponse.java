package com.solnevik.wnl.usercenter.sync.bean;

/**
 * The sync server's answer to an upload; status 1 is success.
 */
public class SyncUploadResponse {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
