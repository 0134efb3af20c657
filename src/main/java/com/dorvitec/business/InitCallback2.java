/*
 * wwkk.InitNotifier calls onInitSuccess, both for callbacks that were waiting and at once for
 * callbacks added after completion.
 */
package com.dorvitec.business;

/**
 * Told once the WKBase start-up has finished: onInitSuccess when activation completed,
 * onInitFailed when it did not. Registered through wwkk.initNotifier.
 */
public interface InitCallback2 {

    void onInitSuccess();

    void onInitFailed();
}
