/*
 * Maps any conference provider, argument unused, to Api_Organization, the code that organization
 * providers also use.
 */
package com.ixtero.android.biz.serviceprovider;

public final class ConferenceKt {
      static public ApiGatewayServiceEnum getServiceType(ConferenceProvider provider) {
         return ApiGatewayServiceEnum.Api_Organization;
      }
}
