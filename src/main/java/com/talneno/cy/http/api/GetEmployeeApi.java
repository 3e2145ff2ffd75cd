/*
 * Looks up an enterprise's employees by putting entId in the query string; each result holds only
 * a name.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.annotation.HttpIgnore;
import com.hjq.http.config.IRequestApi;

public final class GetEmployeeApi implements IRequestApi {

    @HttpIgnore
    private String entId;

    @Override
    public String getApi() {
        // The id is appended as given; if it is unset, the query reads entId=null.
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
