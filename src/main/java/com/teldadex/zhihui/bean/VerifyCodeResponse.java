package com.teldadex.zhihui.bean;

import java.io.Serializable;

/**
 * Reply to a request for an SMS verification code.
 */
public class VerifyCodeResponse implements Serializable {
}
