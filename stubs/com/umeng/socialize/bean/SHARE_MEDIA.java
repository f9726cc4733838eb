// Stand-in for Umeng social's SHARE_MEDIA (the Umeng social SDK isn't served): the platforms the
// app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    FACEBOOK, TWITTER, SINA, WEIXIN, QQ, LINKEDIN
}
