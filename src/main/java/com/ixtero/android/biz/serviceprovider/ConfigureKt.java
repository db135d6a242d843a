/*
 * Maps any configure provider, argument unused, to Api_Configure.
 */
package com.ixtero.android.biz.serviceprovider;

public final class ConfigureKt {
      static public ApiGatewayServiceEnum getServiceType(ConfigureProvider provider) {
         return ApiGatewayServiceEnum.Api_Configure;
      }
}
