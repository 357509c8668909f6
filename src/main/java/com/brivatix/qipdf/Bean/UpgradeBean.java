/*
 * Describes an available app update: whether it is needed, where to download it, the app's display
 * name, the new version name and the update notes. Every field is a string, the type flag
 * included, so callers compare it as text.
 */
package com.brivatix.qipdf.Bean;

public class UpgradeBean {

    //"1"、"2"需要更新，"0"不需要
    private String app_update_type;
    private String app_down_url;
    private String app_name_cn;
    private String app_ver_name;
    private String app_update_desc;

    public String getApp_update_type() {
        return app_update_type;
    }

    public String getApp_down_url() {
        return app_down_url;
    }

    public String getApp_name_cn() {
        return app_name_cn;
    }

    public String getApp_ver_name() {
        return app_ver_name;
    }

    public String getApp_update_desc() {
        return app_update_desc;
    }
}
