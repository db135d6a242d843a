package com.ixtero.android.biz.serviceprovider;

import java.util.Collection;
import java.util.HashMap;

/**
 * Static holder for the service providers. Each getter returns null until its setter has run, and
 * a setter may be called again to replace the provider.
 */
public class ServiceRegistry {
    private static OrganizationProvider accountService;
    private static ClientInterfaceProvider cacheService;
    private static ConfigureProvider friendService;
    private static TeamService2 teamService;
    private static MessageProvider sessionService;
    private static ServiceOnlineProvider systemService;
    private static ConferenceProvider teamNotifyService;
    private static FriendProvider userService;
    private static HashMap<String, ApiGatewayServiceEnum> serviceEnums = new HashMap<>();

    public static ClientInterfaceProvider getCacheService() {
        return cacheService;
    }

    public static ConfigureProvider getFriendService() {
        return friendService;
    }

    public static FriendProvider getUserService() {
        return userService;
    }

    public static MessageProvider getSessionService() {
        return sessionService;
    }

    public static OrganizationProvider getAccountService() {
        return accountService;
    }

    public static ConferenceProvider getTeamNotifyService() {
        return teamNotifyService;
    }

    public static ServiceOnlineProvider getSystemService() {
        return systemService;
    }

    public static TeamService2 getTeamService() {
        return teamService;
    }

    public static void setUserService(FriendProvider userService2) {
        userService = userService2;
        // The field is assigned before registering. So passing null clears the field, but any map
        // entry already recorded for the previous provider's class stays in place.
        registerService(userService2);
    }

    public static void setTeamService(TeamService2 teamService2) {
        teamService = teamService2;
        registerService(teamService2);
    }

    public static void setAccountService(OrganizationProvider accountService2) {
        accountService = accountService2;
        registerService(accountService2);
    }

    public static void setCacheService(ClientInterfaceProvider cacheService2) {
        cacheService = cacheService2;
        registerService(cacheService2);
    }

    public static void setFriendService(ConfigureProvider friendService2) {
        friendService = friendService2;
        registerService(friendService2);
    }

    public static void setSessionService(MessageProvider sessionService2) {
        sessionService = sessionService2;
        registerService(sessionService2);
    }

    // Records the provider's gateway type under its implementation class name.
    private static void registerService(ApiGatewayServiceProvider service) {
        if (service == null) {
            return;
        }
        // Keys are runtime class names, so two providers of the same class share one entry, and
        // the type of the first one registered is the one kept.
        putServiceEnum(service.getClass().getName(), service.getServiceType());
    }

    // The first entry for a name is kept; later ones are ignored.
    public static void putServiceEnum(String uri, ApiGatewayServiceEnum service) {
        if (!serviceEnums.containsKey(uri)) {
            serviceEnums.put(uri, service);
        }
    }

    public static Collection<String> getServiceNames() {
        // This is the map's live key view. It shows later registrations, and removing a name from
        // it removes that entry from the map.
        return serviceEnums.keySet();
    }

    public static void setSystemService(ServiceOnlineProvider systemService2) {
        systemService = systemService2;
        registerService(systemService2);
    }

    public static void setTeamNotifyService(ConferenceProvider teamNotifyService2) {
        teamNotifyService = teamNotifyService2;
        registerService(teamNotifyService2);
    }
}
