package com.teldadex.zhihui.retrofit;

import java.io.Serializable;

/**
 * Payload of a registration reply.
 */
public class RegisterBean implements Serializable {
}
