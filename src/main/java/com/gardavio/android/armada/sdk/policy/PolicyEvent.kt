/*
 * Each constant names its table; the uri joins the app's package, the fixed authority suffix and
 * that table, so each install addresses its own provider.
 */
package com.gardavio.android.armada.sdk.policy

import android.content.Context
import android.net.Uri

/**
 * The ad events the frequency policy counts. Each kind has its own table (created by
 * app.remote.parse.PolicyDbHelper) and its own content uri, through which PolicyRecorder keeps the
 * last day of records and DeleteEventTask drops one.
 */
enum class PolicyEvent(val tableName: String) {
    /**
     * The table names form part of each uri, so changing one points that event's records at a
     * different table.
     */
    Request("policy_request"),
    Fill("policy_fill"),
    NoFill("policy_no_fill"),
    Impression("policy_impression"),
    Click("policy_click"),
    FastClick("policy_fast_click");

    /** content://<package>.armada.policy/<table> */
    fun getUri(context: Context): Uri =
        Uri.parse("content://" + context.packageName + AUTHORITY_SUFFIX + "/" + tableName)

    companion object {
        const val AUTHORITY_SUFFIX = ".armada.policy"
    }
}
