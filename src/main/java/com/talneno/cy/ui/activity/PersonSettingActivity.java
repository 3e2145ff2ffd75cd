/*
 * Fills the personal settings screen from the signed-in user and the enterprise held by
 * AppApplication. The layout is static, so the values are written once in initData and initView
 * has nothing to do.
 */
package com.talneno.cy.ui.activity;

import com.hjq.widget.layout.SettingBar;
import com.talneno.cy.R;
import com.talneno.cy.app.AppApplication;
import com.talneno.cy.http.api.UserInfoApi;

import app.base.BaseActivity;

/**
 * 个人设置：当前登录用户和所在企业的信息
 */
public final class PersonSettingActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.person_setting_activity;
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        // Either value may be null, for example before a user bean has been stored. Its rows then
        // keep the text from the layout.
        UserInfoApi.UserBean user = AppApplication.getUserBean();
        UserInfoApi.UserBean.EntInfoVo ent = AppApplication.getEntInfoVo();
        if (user != null) {
            ((SettingBar) findViewById(R.id.sb_setting_name)).setRightText(user.getSysUser().getUsername());
        }
        if (ent != null) {
            ((SettingBar) findViewById(R.id.sb_setting_ent)).setRightText(ent.getEntName());
            ((SettingBar) findViewById(R.id.sb_setting_job)).setRightText(ent.getJobTypeName());
        }
    }
}
