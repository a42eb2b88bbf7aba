package com.umeng.socialize.bean;

/**
 * Stand-in for Umeng share's SHARE_MEDIA: the outside platforms the app shares to and signs in
 * with.
 */
public enum SHARE_MEDIA {
    /**
     * Only WEIXIN here, unlike the real enum.
     */
    WEIXIN
}
