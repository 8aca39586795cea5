package com.solnevik.wnl.message;

/**
 * One message of the message centre as the API server (or a push) sends it; MyMessage keeps this
 * JSON and reads its fields from it. exp_time is the end of the message's life in seconds; type 3
 * marks a message that is also shown as a notification (MessageManager.pushMessageNotify).
 */
public class MessageInfo {
    public String mid;
    public long exp_time;
    public String logo;
    public String title;
    public int type;
    public String content;
    public String url;
    public String exp;
}
