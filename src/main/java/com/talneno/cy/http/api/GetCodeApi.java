package com.talneno.cy.http.api;

import k.j.d.i.c;

public final class GetCodeApi implements c {

    private String mobile;

    /**
     * Returns this so it can be chained while the request is built.
     */
    public GetCodeApi setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }




    @Override
    public String getApi() {
        return "message/sendCode";
    }

}
