// Stand-in for the TRTC calling module's user record (Tencent's TRTC engine can't run here): the
// fields the UI kit's call action fills in.
package com.tencent.liteav.bean;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String userId;
    public String userName;
    public String userAvatar;
}
