/*
 * Requests a code for the given mobile number. mobile has no @HttpIgnore mark, so it is sent as a
 * request parameter rather than in the path.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

public final class GetCodeApi implements IRequestApi {

    private String mobile;

    public GetCodeApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }




    @Override
    public String getApi() {
        return "message/sendCode";
    }

}
