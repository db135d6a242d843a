/*
 * Wraps the status read from property 1; isActive is true only when that value is 1.
 */
package com.ixtero.android.user;

import com.ixtero.android.net.data.SparsePropertyData;

public final class UserStatus {
	private int status;

	private UserStatus(int status) {
		this.status = status;
	}

	public static final UserStatus fromProperties(SparsePropertyData properties) {
		return new UserStatus(properties.getInt(1));
	}

	public final boolean isActive() {
		return this.status == 1;
	}
}
