/*
 * Sets the shared contract by which each provider reports which gateway service it belongs to.
 */
package com.ixtero.android.biz.serviceprovider;

public interface ApiGatewayServiceProvider {
    ApiGatewayServiceEnum getServiceType();
}
