/*
 * Payload of checkVersion: update tip, update type, download URL and app version, all as strings.
 */
package com.gd.mall.core.api.main.entity;

public class VersionEntity {

    public String updateTip;
    public String updateType;
    public String downloadUrl;
    public String appVersion;
}
