package com.talneno.cy.http.api;

import java.io.Serializable;

import k.j.d.f.b;
import k.j.d.i.c;

public final class GetEmployeeApi implements c {

    @b
    private String entId;

    @Override
    public String getApi() {
        // entId goes into the query string as-is. If it is unset, the request carries
        // "entId=null".
        return "enter/entemployee/getEmployeeListByEntId?entId="+entId;
    }
    public GetEmployeeApi setEntId(String entId) {
        this.entId = entId;
        return this;
    }
    public static class Employee implements Serializable{

        public String name;


    }

}
