package com.teldadex.zhihui.contact.model;

import java.io.Serializable;

/**
 * Body of an organization info update.
 */
public class OrganizeInfoRequest implements Serializable {
}
