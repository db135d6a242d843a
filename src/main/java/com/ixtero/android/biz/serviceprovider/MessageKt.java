/*
 * Maps any message provider, argument unused, to Api_Message.
 */
package com.ixtero.android.biz.serviceprovider;

public final class MessageKt {
      static public ApiGatewayServiceEnum getServiceType(MessageProvider provider) {
         return ApiGatewayServiceEnum.Api_Message;
      }
}
