/*
 * Plain stand-in for the Umeng share service (com.umeng.socialize): the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE
}
