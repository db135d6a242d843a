/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.teldadex.zhihui.contact.model;

public class EmptyOrganizeModel {
}
