/*
 * Declares a paged list request for supplier records and its row type: getApi returns a fixed
 * relative path, and RowBean is filled once per listed supplier. The class has no fields, so it
 * adds no parameters to the request by itself. RowBean is Serializable and exposes its private
 * fields through plain getters and setters that neither check nor convert values.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;

import com.hjq.http.config.IRequestApi;

public final class SupplierListBeanApi implements IRequestApi {

    /**
     * Same path on every call, so a single instance can serve every page.
     */
    @Override
    public String getApi() {
        return "erp/supplierrecord/page";
    }
    /**
     * Static nested and Serializable, so rows need no enclosing instance and can be passed on
     * whole.
     */
    public static final class RowBean implements Serializable {

        private String businessAddr;
        private String businessScope;
        /**
         * The underscore name carries through to getBusiness_type and setBusiness_type.
         */
        private String business_type;
        private String contactTel;
        private String createBy;
        private String createTime;
        private String delFlag;
        private String director;
        /**
         * An int with no initializer, so it reads 0 when absent, which cannot be told from a real
         * 0.
         */
        private int entId;
        private String entName;
        private String entType;
        private String id;
        /**
         * Text, not boolean, so compare it as a string and guard for null.
         */
        private String isLicComplete;
        private String mainType;
        private String recordType;
        private String regionCode;
        /**
         * Also reads 0 when unset, as a primitive int.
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
         * Never null; 0 when no id was set.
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
         * Returns the stored string unchanged, which may be null.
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
         * Each setter writes its argument straight through, null included, with no checks, so rows
         * can also be built in code.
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
