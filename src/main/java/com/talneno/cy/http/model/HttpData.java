/*
 * Generic envelope that every JSON reply is parsed into; callers check isSuccess, which holds only
 * for code 0, before reading data, and show the message otherwise.
 */
package com.talneno.cy.http.model;

/**
 *    desc   : 统一接口数据结构 {"code":0,"msg":"..","data":..}，code 为 0 表示成功
 */
public class HttpData<T> {

    /** 返回码 */
    private int code;
    /** 提示语 */
    private String msg;
    /** 数据 */
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return msg;
    }

    public T getData() {
        return data;
    }

    /** 是否请求成功 */
    public boolean isSuccess() {
        return code == 0;
    }
}
