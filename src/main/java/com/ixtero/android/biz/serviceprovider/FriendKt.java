/*
 * Maps any friend provider, argument unused, to Api_Friend.
 */
package com.ixtero.android.biz.serviceprovider;

public final class FriendKt {
      static public ApiGatewayServiceEnum getServiceType(FriendProvider provider) {
         return ApiGatewayServiceEnum.Api_Friend;
      }
}
