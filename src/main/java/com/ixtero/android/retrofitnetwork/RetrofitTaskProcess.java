/*
 * Connects the network layer to the app's service lookup. Constructing a RetrofitTaskProcess
 * immediately registers one implementation in each of eight provider slots in ServiceRegistry:
 * client interface, configure, friend, organization, team, message, online service and conference.
 * Code that later asks ServiceRegistry for one of these providers gets these objects, so an
 * instance must be created before such lookups.
 */
package com.ixtero.android.retrofitnetwork;

import com.ixtero.android.biz.serviceprovider.ServiceRegistry;
import com.ixtero.android.retrofitnetwork.interfaceimpl.ClientInterfaceRetorfitProviderImpl;
import com.ixtero.android.retrofitnetwork.interfaceimpl.ConFerenceRetrofitProviderImpl;
import com.ixtero.android.retrofitnetwork.interfaceimpl.ConfigureRetrofitProviderImpl;
import com.ixtero.android.retrofitnetwork.interfaceimpl.FriendRetrofitProviderImpl;
import com.ixtero.android.retrofitnetwork.interfaceimpl.MessageRetrofitProviderImpl;
import com.ixtero.android.retrofitnetwork.interfaceimpl.OrganizationRetrofitProviderImpl;
import com.ixtero.android.retrofitnetwork.interfaceimpl.ServiceOnlineRetrofitProviderImpl;
import com.ixtero.android.retrofitnetwork.interfaceimpl.TeamRetrofitProviderImpl;

public class RetrofitTaskProcess {

    public static final int ERROR_CODE = -1;

    /**
     * Registration happens in the constructor, so simply creating the object changes the registry
     * entries.
     */
    public RetrofitTaskProcess() {
        initProvider();
    }

    /**
     * This method is public, so it can be called again; each call creates fresh provider objects
     * and passes them to the same setters.
     */
    public void initProvider() {
        ServiceRegistry.setClientInterfaceProvider(new ClientInterfaceRetorfitProviderImpl());
        ServiceRegistry.setConfigureProvider(new ConfigureRetrofitProviderImpl());
        ServiceRegistry.setFriendProvider(new FriendRetrofitProviderImpl());
        ServiceRegistry.setOrganizationProvider(new OrganizationRetrofitProviderImpl());
        ServiceRegistry.setTeamProvider(new TeamRetrofitProviderImpl());
        ServiceRegistry.setMessageProvider(new MessageRetrofitProviderImpl());
        ServiceRegistry.setServiceOnlineProvider(new ServiceOnlineRetrofitProviderImpl());
        ServiceRegistry.setConferenceProvider(new ConFerenceRetrofitProviderImpl());
    }
}
