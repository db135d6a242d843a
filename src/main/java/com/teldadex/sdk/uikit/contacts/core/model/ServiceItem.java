package com.teldadex.sdk.uikit.contacts.core.model;

/**
 * A row of the service selector: a service (its team of agents in teamId) or an agent (account).
 */
public class ServiceItem {
    public int type;
    public String name;
    public String label;
    public String detail;
    public String teamId;
    public String extra;
    public String title;
    public String account;
}
