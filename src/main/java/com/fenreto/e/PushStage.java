package com.fenreto.e;

/**
 * Declared in event order: received, parsed, clicked. Reordering changes ordinal().
 */
public enum PushStage {
    //推送事件
    REC,

    //解析事件
    ED,

    //点击事件
    ACT,;

    private PushStage() {
    }
}
