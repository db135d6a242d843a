package com.teldadex.zhihui.bean;

import com.teldadex.zhihui.retrofit.BaseResponse;

/**
 * Reply to a request for an SMS verification code: the code (200 sent) and the server's message.
 */
public class VerifyCodeResponse extends BaseResponse<Object> {
}
