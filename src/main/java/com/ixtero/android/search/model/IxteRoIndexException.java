/*
 * Checked base error for index operations; isBusy is false here, and subclasses override it, with
 * the busy subtype returning true.
 */
package com.ixtero.android.search.model;

public class IxteRoIndexException extends Exception {
	private static final long serialVersionUID = -4045601267315586789L;

	public IxteRoIndexException(String errorMsg) {
		super(errorMsg);
	}

	public boolean isBusy() {
		return false;
	}
}
