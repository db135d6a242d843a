/*
 * Lists the API gateway services, each with a fixed integer code from 0 to 6 that getValue
 * returns.
 */
package com.ixtero.android.biz.serviceprovider;

public enum ApiGatewayServiceEnum {
    Api_ClientInterface(0),        //客户端接口服务
    Api_Configure(1),              //配置服务
    Api_Friend(2),                 //会话关系服务
    Api_Message(3),                //消息服务
    Api_Organization(4),           //组织机构或单位服务
    Api_Team(5),                   //群组服务
    Api_ServiceOnline(6);              //客户服务

    /**
     * The constructor sets this for every constant, so the initial 0 never survives.
     */
    private int value = 0;

    private ApiGatewayServiceEnum(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
