/*
 * Describes the paged distributor-record request and the shape of each returned row. getApi gives
 * the relative path that the IRequestApi-based HTTP layer sends the call to. The outer class
 * declares no fields, so it adds nothing to the request beyond that path. RowBean holds one record
 * as private String fields with paired getters and setters. These store and return values
 * unchanged, with no checks or conversion, so timestamps, flags and codes stay as raw text and are
 * null until set.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

/**
 *  收货单位
 */
public final class DistributorsListBeanApi implements IRequestApi {
    /**
     * Returns a fixed relative path with no leading slash and no query string, and the HTTP layer
     * joins it to its configured base address. Changing it retargets every distributor-list call.
     */
    @Override
    public String getApi() {
        return "erp/distributorrecord/page";
    }


    /**
     * Implements Serializable so a whole record can be written with Java serialization; every
     * field is a String, so no other type needs to be serializable for that to work.
     */
    public static final class RowBean implements Serializable {

        /**
         * id
         */
        private String id;
        /**
         * entId
         */
        private String entId;
        /**
         * shareEntId
         */
        private String shareEntId;
        /**
         * uniscid
         */
        private String uniscid;
        /**
         * entName
         */
        private String entName;
        /**
         * director
         */
        private String director;
        /**
         * contactTel
         */
        private String contactTel;
        /**
         * entType
         */
        private String entType;
        /**
         * business_type
         */
        private String business_type;
        /**
         * businessAddr
         */
        private String businessAddr;
        /**
         * businessScope
         */
        private String businessScope;
        /**
         * regionCode
         */
        private String regionCode;
        /**
         * mainType
         */
        private String mainType;
        /**
         * createBy
         */
        private String createBy;
        /**
         * createTime
         */
        private String createTime;
        /**
         * updateBy
         */
        private String updateBy;
        /**
         * updateTime
         */
        private String updateTime;
        /**
         * delFlag
         */
        private String delFlag;
        /**
         * isLicComplete
         */
        private String isLicComplete;
        /**
         * recordType
         */

        private String recordType;

        /**
         * Getters return the stored field as is, null included, so callers must handle a record
         * where the value was never set.
         */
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

        public String getEntId() {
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
         * The licence-completeness flag is a String, not a boolean, so any test on it must compare
         * text exactly as it was set.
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

        public String getShareEntId() {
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
         * Setters overwrite the field with no validation or trimming; passing null clears it.
         */
        public void setBusinessAddr(String businessAddr) {
            this.businessAddr = businessAddr;
        }

        public void setBusinessScope(String businessScope) {
            this.businessScope = businessScope;
        }

        /**
         * This accessor pair follows the snake_case field name business_type exactly, unlike the
         * camelCase names of the other fields, and a mapper that goes by field names looks for
         * that exact key.
         */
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

        /**
         * The delete flag is carried as text and never interpreted here, so any filtering of
         * deleted rows falls to the caller.
         */
        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public void setDirector(String director) {
            this.director = director;
        }

        public void setEntId(String entId) {
            this.entId = entId;
        }

        public void setEntName(String entName) {
            this.entName = entName;
        }

        public void setEntType(String entType) {
            this.entType = entType;
        }

        /**
         * Setting id changes only this object; nothing here ties the new value back to any stored
         * record.
         */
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

        public void setShareEntId(String shareEntId) {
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
