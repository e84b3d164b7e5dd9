/*
 * A plain holder for one special app's id, name, icon, address and package name. All five are
 * strings set and read through paired accessors with no checks, so any of them is null until its
 * setter runs.
 */
package com.ralsarex.mobile72.hjnew.data;

/**
 * One special app; ListSpecialAppResult fills it from the reply and SchoolDB stores it in the spec
 * table.
 */
public class SpecialAppInfo extends BaseData {

    private static final long serialVersionUID = -4316585512427734930L;

    private String appid;

    private String appname;

    private String appicon;

    private String appurl;

    private String apppackname;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppname() {
        return appname;
    }

    public void setAppname(String appname) {
        this.appname = appname;
    }

    public String getAppicon() {
        return appicon;
    }

    public void setAppicon(String appicon) {
        this.appicon = appicon;
    }

    public String getAppurl() {
        return appurl;
    }

    public void setAppurl(String appurl) {
        this.appurl = appurl;
    }

    public String getApppackname() {
        return apppackname;
    }

    public void setApppackname(String apppackname) {
        this.apppackname = apppackname;
    }
}
