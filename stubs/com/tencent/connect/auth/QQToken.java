// Stand-in for the QQ connect SDK (not served): the session (access token, open id, expiry time)
// that Tencent keeps.
package com.tencent.connect.auth;

public class QQToken {

    private String accessToken;
    private String openId;
    private long expiresAt;

    public String getOpenId() {
        return openId;
    }

    /** expiresIn: seconds from now, as the login reply gives it. */
    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn.trim());
        } catch (RuntimeException e) {
            seconds = 0;
        }
        expiresAt = System.currentTimeMillis() + seconds * 1000L;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && !accessToken.isEmpty() && openId != null
                && !openId.isEmpty() && System.currentTimeMillis() < expiresAt;
    }
}
