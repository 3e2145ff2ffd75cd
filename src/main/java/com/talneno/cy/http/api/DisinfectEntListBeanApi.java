/*
 * Requests the paged list of disinfection companies under erp disinfectrecord. Each row is a
 * Serializable RowBean whose private fields are reached through getters and setters. It holds the
 * same core company fields as CoopInfoVo in DisinfectEntInfoBeanApi, minus producerType.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 * desc   : 获取消毒企业列表
 */
public final class DisinfectEntListBeanApi implements IRequestApi {

    @Override
    public String getApi() {
        return "erp/disinfectrecord/page";
    }

    /**
     * Gson reads and writes private fields directly by reflection, so parsing does not need the
     * setters; they let callers change a row after it is loaded.
     */
    public final static class RowBean implements Serializable {
        private String id;
        private String uniscid;
        private String recordType;
        private String entType;
        private String entName;
        private String mainType;
        private String business_type;
        private String director;
        private String contactTel;
        private String businessAddr;
        private String regionCode;
        /**
         * Kept as text, not a boolean, so callers compare the string the server sends.
         */
        private String isLicComplete;
        /**
         * entId and shareEntId are primitives, so a row without them holds 0, and setEntId cannot
         * store null.
         */
        private int entId;
        private int shareEntId;
        private String createTime;
        private String createBy;
        private String updateTime;
        private String updateBy;
        private String delFlag;
        private String businessScope;


        /**
         * The row id is a String, the same type DisinfectEntInfoBeanApi.setId takes to load one
         * company's details.
         */
        public String getId() {
            return id;
        }

        /**
         * uniscid is the value CheckRecordByEntLicApi takes as its first path segment.
         */
        public String getUniscid() {
            return uniscid;
        }

        public String getRecordType() {
            return recordType;
        }

        public String getEntType() {
            return entType;
        }

        public String getEntName() {
            return entName;
        }

        public String getMainType() {
            return mainType;
        }

        /**
         * The accessor names keep the field's underscore, unlike the camelCase accessors around
         * them.
         */
        public String getBusiness_type() {
            return business_type;
        }

        public String getDirector() {
            return director;
        }

        public String getContactTel() {
            return contactTel;
        }

        public String getBusinessAddr() {
            return businessAddr;
        }

        public String getRegionCode() {
            return regionCode;
        }

        public String getIsLicComplete() {
            return isLicComplete;
        }

        public int getEntId() {
            return entId;
        }

        public int getShareEntId() {
            return shareEntId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getCreateBy() {
            return createBy;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public String getUpdateBy() {
            return updateBy;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        /**
         * Each setter only assigns; none checks, trims or rejects null, and none returns this for
         * chaining.
         */
        public void setId(String id) {
            this.id = id;
        }

        public void setUniscid(String uniscid) {
            this.uniscid = uniscid;
        }

        public void setRecordType(String recordType) {
            this.recordType = recordType;
        }

        public void setEntType(String entType) {
            this.entType = entType;
        }

        public void setEntName(String entName) {
            this.entName = entName;
        }

        public void setMainType(String mainType) {
            this.mainType = mainType;
        }

        public void setBusiness_type(String business_type) {
            this.business_type = business_type;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public void setContactTel(String contactTel) {
            this.contactTel = contactTel;
        }

        public void setBusinessAddr(String businessAddr) {
            this.businessAddr = businessAddr;
        }

        public void setRegionCode(String regionCode) {
            this.regionCode = regionCode;
        }

        public void setIsLicComplete(String isLicComplete) {
            this.isLicComplete = isLicComplete;
        }

        public void setEntId(int entId) {
            this.entId = entId;
        }

        public void setShareEntId(int shareEntId) {
            this.shareEntId = shareEntId;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setCreateBy(String createBy) {
            this.createBy = createBy;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public void setUpdateBy(String updateBy) {
            this.updateBy = updateBy;
        }

        /**
         * delFlag stays a raw String; nothing in this class interprets its value.
         */
        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        /**
         * No equals or hashCode is defined, so two rows with the same field values still compare
         * by identity.
         */
        public void setBusinessScope(String businessScope) {
            this.businessScope = businessScope;
        }
    }
}
