package com.ixtero.android.observer;

public abstract class TransactionHolder {

	/**
	 * Each thread sees only the transaction it set itself.
	 */
	private static final ThreadLocal<InvocationTx> thrdLocal = new ThreadLocal<InvocationTx>();

	/**
	 * clear
	 */
	public static final void clear() {
		// Call this after use so a reused thread does not carry an old transaction into later
		// work.
		thrdLocal.set(null);
	}

	/**
	 * get InvocationTx
	 * 
	 * @return Transaction of invoking
	 */
	protected static InvocationTx getInvocationTx() {
		return thrdLocal.get();
	}

	/**
	 * SetTransaction from existed tx
	 * 
	 * @param tx Incoming transaction
	 */
	public static final void setTransaction(InvocationTx tx) {
		thrdLocal.set(tx);
	}
}
