/*
 * Each constant holds a relative path and builds its URL on every call, so a changed server
 * setting takes effect at once.
 */
package com.gardavio.android.armada.http;

import com.lanrero.easyfun.flow.RemoteWorkflow;

/**
 * The armada server's endpoints: per-unit waterfall config (GG_CONF), frequency policy (PLC_CONF),
 * SSP statistics (GG_STAT) and the preload unit config (FUN_CONF). Each lives on the program's
 * server, whose base URL is the "easyfun.server" setting (RemoteWorkflow.serverUrl()).
 */
public enum CMD {
    GG_CONF("armada/gg_conf"),
    PLC_CONF("armada/plc_conf"),
    GG_STAT("armada/gg_stat"),
    FUN_CONF("armada/fun_conf");

    private final String path;

    CMD(String path) {
        this.path = path;
    }

    /** The endpoint's full URL; callers skip the call when it is null. */
    public String getUrl() {
        String base = RemoteWorkflow.Companion.serverUrl();
        // The path is appended directly, so the base must end with a slash for the result to be a
        // well-formed URL.
        return base == null ? null : base + path;
    }
}
