/*
 * Maps any online-service provider, argument unused, to Api_ServiceOnline.
 */
package com.ixtero.android.biz.serviceprovider;

public final class ServiceOnlineKt {
      static public ApiGatewayServiceEnum getServiceType(ServiceOnlineProvider provider) {
         return ApiGatewayServiceEnum.Api_ServiceOnline;
      }
}
