/*
 * Payload that MainApiService's upload calls return inside BaseEntity: the img and imgUrl strings.
 */
package com.gd.mall.core.api.main.entity;

public class UploadImageEntity {
    public String img;
    public String imgUrl;
}
