/*
 * Token callback that redraws the debug list whenever Activator reports a token, whatever its
 * value.
 */
package com.dorvitec.business.func.debug

import app.activate.core.Activator

class RefreshListener : Activator.OnTokenAvailable {
    override fun onTokenAvailable(token: String?) {
        WKBLocalActivity.refreshList()
    }

}
