/*
 * Receive-stage results for a push: PASS or BLOCK, each with a REC_-prefixed content string. Info
 * gives the block reasons: parse failure, unsupported message and expiry.
 */
package com.fenreto.buildinfo;

/**
 * 获取服务器push消息
 */
public enum Rec {

    PASS("REC_PASS"),
    BLOCK("REC_BLOCK");

    public enum Info {

        BLOCK_PARSE_FAIL("REC_BLOCK_PARSE_FAIL"),
        BLOCK_SUPPORT_FAIL("REC_BLOCK_SUPPORT_FAIL"),
        BLOCK_EXPIRE("REC_BLOCK_EXPIRE");

        public String content;

        Info(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }

    public String content;

    Rec(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
