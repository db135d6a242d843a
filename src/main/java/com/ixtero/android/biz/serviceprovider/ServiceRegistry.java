/*
 * Holds one static instance of each provider type, read back through the getters and replaced
 * through the setters, which return null from a getter until its setter has run. Each setter also
 * passes the provider to registerService, which records its gateway type in serviceEnums under the
 * provider's class name. getServiceNames therefore lists the classes of every provider set so far,
 * plus any names added directly through putServiceEnum.
 */
package com.ixtero.android.biz.serviceprovider;

import java.util.Collection;
import java.util.HashMap;

public class ServiceRegistry {
    private static OrganizationProvider organizationProvider;
    private static ClientInterfaceProvider clientInterfaceProvider;
    private static ConfigureProvider configureProvider;
    private static TeamProvider teamProvider;
    private static MessageProvider messageProvider;
    private static ServiceOnlineProvider serviceOnlineProvider;
    private static ConferenceProvider conferenceProvider;
    private static FriendProvider friendProvider;
    /**
     * Keys are class names or any string given to putServiceEnum; entries are only added and never
     * removed, so a provider replaced by one of another class leaves its old name here.
     */
    private static HashMap<String, ApiGatewayServiceEnum> serviceEnums = new HashMap<>();

    public static ClientInterfaceProvider getClientInterfaceProvider() {
        return clientInterfaceProvider;
    }

    public static ConfigureProvider getConfigureProvider() {
        return configureProvider;
    }

    public static FriendProvider getFriendProvider() {
        return friendProvider;
    }

    public static MessageProvider getMessageProvider() {
        return messageProvider;
    }

    public static OrganizationProvider getOrganizationProvider() {
        return organizationProvider;
    }

    public static ConferenceProvider getConferenceProvider() {
        return conferenceProvider;
    }

    public static ServiceOnlineProvider getServiceOnlineProvider() {
        return serviceOnlineProvider;
    }

    public static TeamProvider getTeamProvider() {
        return teamProvider;
    }

    /**
     * Each setter behaves like this one: passing null clears what the getter returns but leaves
     * any name already recorded, and a new provider of a different class adds a second name.
     */
    public static void setFriendProvider(FriendProvider provider) {
        friendProvider = provider;
        registerService(provider);
    }

    public static void setTeamProvider(TeamProvider provider) {
        teamProvider = provider;
        registerService(provider);
    }

    public static void setOrganizationProvider(OrganizationProvider provider) {
        organizationProvider = provider;
        registerService(provider);
    }

    public static void setClientInterfaceProvider(ClientInterfaceProvider provider) {
        clientInterfaceProvider = provider;
        registerService(provider);
    }

    public static void setConfigureProvider(ConfigureProvider provider) {
        configureProvider = provider;
        registerService(provider);
    }

    public static void setMessageProvider(MessageProvider provider) {
        messageProvider = provider;
        registerService(provider);
    }

    // Records the provider's gateway type under its implementation class name.
    private static void registerService(ApiGatewayServiceProvider service) {
        // A null provider records nothing, so a setter can clear its slot without touching the
        // map.
        if (service == null) {
            return;
        }
        putServiceEnum(service.getClass().getName(), service.getServiceType());
    }

    // The first entry for a name is kept; later ones are ignored.
    public static void putServiceEnum(String uri, ApiGatewayServiceEnum service) {
        if (!serviceEnums.containsKey(uri)) {
            serviceEnums.put(uri, service);
        }
    }

    public static Collection<String> getServiceNames() {
        // This is the map's live key view, not a copy, so later registrations appear in it and
        // removing a key through it changes the registry.
        return serviceEnums.keySet();
    }

    public static void setServiceOnlineProvider(ServiceOnlineProvider provider) {
        serviceOnlineProvider = provider;
        registerService(provider);
    }

    public static void setConferenceProvider(ConferenceProvider provider) {
        conferenceProvider = provider;
        registerService(provider);
    }
}
