package com.telridor.retrofit2.converter;

/**
 * 应用程序资源引用
 */

public final class R {

    private R() {
    }

    public static final class string {
        public static final int app_name = 0x7f11003e;

        private string() {
        }

    }

}
