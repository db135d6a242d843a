/*
 * Select-list contact row holder created with checkbox mode switched on.
 */
package com.teldadex.sdk.uikit.contact.holder;

public class CheckableContactHolder extends ContactSelectHolder {
	public CheckableContactHolder() {
		super(true);

	}
}
