/*
 * Returns an empty path and declares no fields; Bean is empty too.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

public final class CopyApi implements IRequestApi {
    @Override
    public String getApi() {
        return "";
    }

    public final static class Bean {
    }
}
