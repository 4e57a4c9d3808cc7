/*
 * Holds one in-app message: id, title, content, a preformatted send-time string and a read state.
 */
package com.brivelor.paiku.bean;

import java.io.Serializable;

/**
 * 站内信。messageState "01" 未读，"02" 已读。
 */
public class MessageBean implements Serializable {
    private String id;
    private String title;
    private String content;
    /**
     * sendTimeStr is display text, not a timestamp, so it cannot be sorted as a time.
     */
    private String sendTimeStr;
    /**
     * messageState is a string code, so test it with equals, as in "01".equals(state), which also
     * handles a null state without throwing.
     */
    private String messageState;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTimeStr() {
        return sendTimeStr;
    }

    public void setSendTimeStr(String sendTimeStr) {
        this.sendTimeStr = sendTimeStr;
    }

    public String getMessageState() {
        return messageState;
    }

    public void setMessageState(String messageState) {
        this.messageState = messageState;
    }
}
