/*
 * Lists server environments, each with a one-letter tag, and reports whether the environment fixed
 * in ServerEnvHolder is the test one.
 */
package com.teldadex.zhihui.config;

public final class ServerConfig {

    public enum ServerEnv {
        TEST("t"), // dev server
        PRE_REL("p"),
        REL("r"); // product server

        String tag;

        ServerEnv(String tag) {
            this.tag = tag;
        }
    }

    public static boolean isTestServer() {
        return ServerEnvHolder.env == ServerEnv.TEST;
    }
}
