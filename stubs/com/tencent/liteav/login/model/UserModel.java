// Stand-in for the TRTC calling module's logged-in user (Tencent's IM cloud can't run here).
package com.tencent.liteav.login.model;

public class UserModel {
    public String userId;
    public String userSig;
}
