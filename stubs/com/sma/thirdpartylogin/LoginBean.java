// Stand-in for the third-party login library's LoginBean (com.sma.thirdpartylogin, not served): the
// signed-in identity; platform is the login type the app sends on to its server.
package com.sma.thirdpartylogin;

public class LoginBean {
    private final int mPlatform;
    private final String mId;
    private final String mTokenId;
    private final String mName;
    private final String mEmail;
    private final String mPhotoUrl;

    public LoginBean(int platform, String id, String tokenId, String name, String email, String photoUrl) {
        mPlatform = platform;
        mId = id;
        mTokenId = tokenId;
        mName = name;
        mEmail = email;
        mPhotoUrl = photoUrl;
    }

    public int getPlatform() {
        return mPlatform;
    }

    public String getId() {
        return mId;
    }

    public String getTokenId() {
        return mTokenId;
    }

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhotoUrl() {
        return mPhotoUrl;
    }
}
