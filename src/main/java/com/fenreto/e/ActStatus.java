/*
 * Click-stage statuses for a push: CLICK, CLEAN or CLOSE with ACT_-prefixed content. Info tells
 * what a click did, and PLACEHOLDER is its only string without that prefix.
 */
package com.fenreto.e;

/**
 * 点击
 */
public enum ActStatus {

    CLICK("ACT_CLICK"),
    CLEAN("ACT_CLEAN"),
    CLOSE("ACT_CLOSE");

    public enum Info {

        PLACEHOLDER("PLACEHOLDER"),
        CLICK_OPEN_URL("ACT_CLICK_OPEN_URL"),
        CLICK_DOWNLOAD("ACT_CLICK_DOWNLOAD"),
        CLICK_OPEN_APP("ACT_CLICK_OPEN_APP");

        public String content;

        Info(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    public String content;

    ActStatus(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
