/*
 * Read-only event posted on the event bus by UploadMessageFileService for each upload progress
 * step. It carries the issue key, message key, parcelled Message and progress value.
 */
package com.braranex.www.chat.service;

import com.braranex.www.chat.model.Message;

public class UploadProgress {
    private String issueId;
    private String messageId;
    private Message message;
    private int progress;

    public UploadProgress(String issueId, String messageId, Message message, int progress) {
        this.issueId = issueId;
        this.messageId = messageId;
        this.message = message;
        this.progress = progress;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getIssueId() {
        return issueId;
    }

    public Message getMessage() {
        return message;
    }

    public int getProgress() {
        return progress;
    }
}
