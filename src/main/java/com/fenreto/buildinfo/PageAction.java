/*
 * Three page actions; the private constructor adds nothing beyond enum defaults.
 */
package com.fenreto.buildinfo;

/**
 * 页面动作：跳转、关闭、暂停
 */
public enum PageAction {

    PAGE_TRANSFOR,
    CLOSE,
    PAUSE;

    private PageAction() {
    }
}
