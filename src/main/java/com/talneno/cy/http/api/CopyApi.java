package com.talneno.cy.http.api;

import k.j.d.i.c;

public final class CopyApi implements c {
    @Override
    public String getApi() {
        // Returns an empty path; Bean declares no fields.
        return "";
    }

    public final static class Bean {
    }
}
