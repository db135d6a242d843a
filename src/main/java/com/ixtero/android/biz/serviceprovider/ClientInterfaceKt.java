/*
 * Returns Api_ClientInterface for any provider; the argument is unused, so even null works.
 */
package com.ixtero.android.biz.serviceprovider;

public final class ClientInterfaceKt {
      static public ApiGatewayServiceEnum getServiceType(ClientInterfaceProvider provider) {
         return ApiGatewayServiceEnum.Api_ClientInterface;
      }
}
