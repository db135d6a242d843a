/*
 * Maps any organization provider, argument unused, to Api_Organization.
 */
package com.ixtero.android.biz.serviceprovider;

public final class OrganizationKt {
      static public ApiGatewayServiceEnum getServiceType(OrganizationProvider provider) {
         return ApiGatewayServiceEnum.Api_Organization;
      }
}
