/*
 * Index error whose isBusy returns true, so callers can check the flag instead of the exception
 * type.
 */
package com.ixtero.android.search.model;

public class IxteRoIndexBusyException extends IxteRoIndexException {
	private static final long serialVersionUID = 3374596591328907630L;

	public IxteRoIndexBusyException(String errorMsg) {
		super(errorMsg);
	}

	@Override
	public boolean isBusy() {
		return true;
	}
}
