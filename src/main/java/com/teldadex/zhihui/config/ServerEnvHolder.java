/*
 * Holds the compile-time server environment constant, currently the release environment.
 */
package com.teldadex.zhihui.config;

final class ServerEnvHolder {
    /*** 修改这里来决定App运行在那个服务器上 */
    final static ServerConfig.ServerEnv env = ServerConfig.ServerEnv.REL;
}
