/*
 * Declares one paged list request and the shape of each row it returns: getApi supplies the
 * relative path the request is sent to, and RowBean is the holder each listed record is read into.
 * The class itself declares no fields, so it adds no parameters of its own to the request. RowBean
 * keeps private fields behind plain getters and setters with no checks or defaults, so each value
 * reads back exactly as the response or the last setter left it.
 */
package com.talneno.cy.http.api;

import com.hjq.http.config.IRequestApi;

public final class ProducerListBeanApi implements IRequestApi {

    /**
     * Returns the same fixed path on every call, so one instance can be reused for repeated page
     * requests.
     */
    @Override
    public String getApi() {
        return "erp/productionrecord/page";
    }
    /**
     * Static nested, so a row can be created without an enclosing ProducerListBeanApi, one row per
     * listed record.
     */
    public static final class RowBean {

        private String businessAddr;
        private String businessScope;
        /**
         * Keeps the underscore spelling, unlike its camel-case neighbours, and its getter and
         * setter keep it too, so a search for businessType will not find it.
         */
        private String business_type;
        private String contactTel;
        private String createBy;
        private String createTime;
        private String delFlag;
        private String director;
        /**
         * Primitive int with no initializer, so a row never given this value reads 0, and a
         * missing id cannot be told apart from a real 0.
         */
        private int entId;
        private String entName;
        private String entType;
        private String id;
        /**
         * Held as text, not as a boolean, so any test on it must compare strings and allow for
         * null.
         */
        private String isLicComplete;
        private String mainType;
        private String recordType;
        private String regionCode;
        /**
         * Also a primitive int, so it reads 0 when never set.
         */
        private int shareEntId;
        private String uniscid;
        private String updateBy;
        private String updateTime;

        public String getBusinessAddr() {
            return businessAddr;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        public String getBusiness_type() {
            return business_type;
        }

        public String getContactTel() {
            return contactTel;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getDirector() {
            return director;
        }

        /**
         * Returns 0 for a row whose id was never filled, because the field is an int.
         */
        public int getEntId() {
            return entId;
        }

        public String getEntName() {
            return entName;
        }

        public String getEntType() {
            return entType;
        }

        public String getId() {
            return id;
        }

        /**
         * Returns the raw string as stored, which may be null.
         */
        public String getIsLicComplete() {
            return isLicComplete;
        }

        public String getMainType() {
            return mainType;
        }

        public String getRecordType() {
            return recordType;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public int getShareEntId() {
            return shareEntId;
        }

        public String getUniscid() {
            return uniscid;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        /**
         * Each setter stores its argument as given, null included, with no trimming or validation,
         * so rows can also be built or edited in code.
         */
        public void setBusinessAddr(String businessAddr) {
            this.businessAddr = businessAddr;
        }

        public void setBusinessScope(String businessScope) {
            this.businessScope = businessScope;
        }

        public void setBusiness_type(String business_type) {
            this.business_type = business_type;
        }

        public void setContactTel(String contactTel) {
            this.contactTel = contactTel;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public void setEntId(int entId) {
            this.entId = entId;
        }

        public void setEntName(String entName) {
            this.entName = entName;
        }

        public void setEntType(String entType) {
            this.entType = entType;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIsLicComplete(String isLicComplete) {
            this.isLicComplete = isLicComplete;
        }

        public void setMainType(String mainType) {
            this.mainType = mainType;
        }

        public void setRecordType(String recordType) {
            this.recordType = recordType;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public void setShareEntId(int shareEntId) {
            this.shareEntId = shareEntId;
        }

        public void setUniscid(String uniscid) {
            this.uniscid = uniscid;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
