package com.gd.base.entity;

/**
 * Envelope of a server reply; the payload is in data.
 */
public class BaseEntity<T> {
    public T data;

    public T getData() {
        return data;
    }
}
