/*
 * Plain holder of an address and two coordinate pairs, prefixed bd and gd, all stored as strings.
 */
package com.gd.mall.core.api.main.entity;

public class StoreLocationEntity {
    public String address;
    public String bdLat;
    public String bdLng;
    public String gdLat;
    public String gdLng;
}
