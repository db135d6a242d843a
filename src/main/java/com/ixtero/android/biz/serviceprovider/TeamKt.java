package com.ixtero.android.biz.serviceprovider;

public final class TeamKt {
      /**
       * The provider argument is ignored; Api_Team is always returned.
       */
      static public ApiGatewayServiceEnum getServiceType(TeamProvider provider) {
         return ApiGatewayServiceEnum.Api_Team;
      }
}
