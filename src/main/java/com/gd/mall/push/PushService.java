package com.gd.mall.push;

import cn.jpush.android.service.JCommonService;

/**
 * 极光推送SDK使用的后台服务
 */
public class PushService extends JCommonService {
}
