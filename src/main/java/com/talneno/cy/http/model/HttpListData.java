/*
 * Envelope for paged replies: the data field is a ListBean holding one page of records plus its
 * paging counters.
 */
package com.talneno.cy.http.model;

import java.util.List;

/**
 *    desc   : 统一分页数据结构 data = {"records":[..],"total":n,"current":n,"size":n}
 */
public class HttpListData<T> extends HttpData<HttpListData.ListBean<T>> {

    public static class ListBean<T> {

        /** 当前页码 */
        private int current;
        /** 每页大小 */
        private int size;
        /** 总数量 */
        private int total;
        /** 数据 */
        private List<T> records;

        /** 是否最后一页 */
        public boolean isLastPage() {
            // Casts to long so that page times size cannot overflow int; e.g. current 3, size 10,
            // total 25 gives 30 >= 25, so page 3 is the last.
            return (long) current * size >= total;
        }

        public int getTotal() {
            return total;
        }

        public List<T> getItems() {
            return records;
        }
    }
}
