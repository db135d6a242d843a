package com.ixtero.android.biz.serviceprovider;

public final class TeamKt {
      /**
       * Takes a TeamService rather than a provider from this package; the argument is ignored and
       * Api_Team is always returned.
       */
      static public ApiGatewayServiceEnum getServiceType(TeamService provider) {
         return ApiGatewayServiceEnum.Api_Team;
      }
}
