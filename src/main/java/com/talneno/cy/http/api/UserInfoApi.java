/*
 * Describes the request for the signed-in user's profile. Its reply, UserBean, carries the user
 * record and the list of enterprises the user belongs to. GsyLoginActivity hands it to
 * AppApplication and caches it under USER_BEAN, and every nested class is Serializable because the
 * whole object graph goes into that cache and is restored on the next start.
 */
package com.talneno.cy.http.api;

import java.io.Serializable;
import java.util.List;

import com.hjq.http.config.IRequestApi;

/**
 * 当前登录用户信息：用户和所属企业列表
 */
public final class UserInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "admin/user/info";
    }

    public static final class UserBean implements Serializable {

        private SysUser sysUser;
        /**
         * May be null when the reply omits it, since Gson leaves missing fields unset.
         */
        private List<EntInfoVo> entInfoVoList;

        public SysUser getSysUser() {
            return sysUser;
        }

        public List<EntInfoVo> getEntInfoVoList() {
            return entInfoVoList;
        }

        /**
         * Only the username and identity are kept from the user record; Gson drops any other
         * fields in the reply.
         */
        public static final class SysUser implements Serializable {

            private String username;
            /** 用户身份："2" 不能切换企业 */
            private String userIdentity;

            public String getUsername() {
                return username;
            }

            public String getUserIdentity() {
                return userIdentity;
            }
        }

        /**
         * Every field is a String, flags and type codes included, so comparisons must use string
         * values such as "1" rather than numbers.
         */
        public static final class EntInfoVo implements Serializable {

            /** "1" 当前使用的企业 */
            private String defaultFlag;
            private String cipherId;
            private String entId;
            private String entName;
            private String uniscid;
            /** 1 生产 2 流通 3 餐饮 */
            private String entType;
            private String jobType;
            private String jobTypeName;
            private String name;
            private String employeeIdentity;
            private String director;
            private String businessAddr;
            private String contactTel;

            public String getDefaultFlag() {
                return defaultFlag;
            }

            /**
             * The only setter in these beans: it changes which enterprise is marked current in
             * memory without a new request.
             */
            public void setDefaultFlag(String defaultFlag) {
                this.defaultFlag = defaultFlag;
            }

            public String getCipherId() {
                return cipherId;
            }

            public String getEntId() {
                return entId;
            }

            public String getEntName() {
                return entName;
            }

            public String getUniscid() {
                return uniscid;
            }

            public String getEntType() {
                return entType;
            }

            public String getJobType() {
                return jobType;
            }

            public String getJobTypeName() {
                return jobTypeName;
            }

            public String getName() {
                return name;
            }

            public String getEmployeeIdentity() {
                return employeeIdentity;
            }

            public String getDirector() {
                return director;
            }

            public String getBusinessAddr() {
                return businessAddr;
            }

            public String getContactTel() {
                return contactTel;
            }
        }
    }
}
