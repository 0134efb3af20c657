/*
 * Parse-stage statuses: SUCCESS or BLOCK with ED_-prefixed content. Info holds the detail strings:
 * one success case for a guide point and six block reasons, which are dismissal, resource, expiry,
 * target, content and category.
 */
package com.fenreto.e;

/**
 * 解析
 */
public enum EdStatus {

    SUCCESS("ED_SUCCESS"),
    BLOCK("ED_BLOCK");

    public enum Info {

        ED_SUCCESS_GUIDEPOINT("ED_SUCCESS_GUIDEPOINT"),
        ED_BLOCK_DISMISS("ED_BLOCK_DISMISS"),
        ED_BLOCK_RESOURCE("ED_BLOCK_RESOURCE"),
        ED_BLOCK_EXPIRE("ED_BLOCK_EXPIRE"),
        ED_BLOCK_TARGET("ED_BLOCK_TARGET"),
        ED_BLOCK_CONTENT("ED_BLOCK_CONTENT"),
        ED_BLOCK_CATEGORY("ED_BLOCK_CATEGORY");

        public String content;

        Info(String content) {
            this.content = content;
        }


        public String getContent() {
            return content;
        }
    }

    public String content;

    EdStatus(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
