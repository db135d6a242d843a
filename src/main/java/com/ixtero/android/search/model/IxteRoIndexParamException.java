/*
 * Index error for bad parameters; isBusy is overridden to stay false, so callers treat it as a
 * non-busy failure.
 */
package com.ixtero.android.search.model;

public class IxteRoIndexParamException extends IxteRoIndexException {
	private static final long serialVersionUID = 3374596591328907630L;

	public IxteRoIndexParamException(String errorMsg) {
		super(errorMsg);
	}

	@Override
	public boolean isBusy() {
		return false;
	}
}
