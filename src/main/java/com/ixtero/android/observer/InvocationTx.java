package com.ixtero.android.observer;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Description: Internal unified message transfer body
 */
public final class InvocationTx {

	/**
	 * Package-visible so that ObserverRegistry and InvocationFuture2 can read the method, key,
	 * arguments and result directly.
	 */
	transient EventProc eventProc = new EventProc();
	transient ResultInfo resInfo = new ResultInfo();
	private transient int retryCount = 0; // Retry times
	private int id; // Incremental ID

	private boolean bAsync = false; // Invoked asynchronously or not
	private transient boolean notVoid; // Does the invoking method has a return value

	/**
	 * Decreasing the retring count
	 */
	public final void decRetryCount() {
		// The count stops at zero. Calling this when it is already 0 leaves it at 0.
		this.retryCount--;
		if (retryCount < 0) {
			retryCount = 0;
		}
	}

	/**
	 * Get event, also the parameters of invoking
	 * 
	 * @return Array of event
	 */
	public final Object[] getEvent() {
		return eventProc.event;
	}

	/**
	 * Get the name of invoked method 's declaring class
	 * 
	 * @return Name
	 */
	public final String getEvtMethodCls() {
		// This is the simple name, not the qualified one. Together with the method name it forms
		// the method key, for example "MsgServiceObserve/observeMsgStatus". It throws if the
		// method has not been set yet.
		return eventProc.method.getDeclaringClass().getSimpleName();
	}

	/**
	 * Get the name of invoked method 's name
	 * 
	 * @return Name
	 */
	public final String getEvtMethodName() {
		return eventProc.method.getName();
	}

	/**
	 * Getting the ID
	 * 
	 * @return ID
	 */
	public final int getId() {
		return id;
	}

	/**
	 * Get the count that retry to invoke
	 * 
	 * @return Count
	 */
	public final int getRetryCount() {
		return retryCount;
	}

	/**
	 * ComFirm to invoke asyncrounously or not
	 * 
	 * @return Does to asyncrounously
	 */
	public final boolean isAsync() {
		return bAsync;
	}

	/**
	 * Process the result of invoking
	 */
	public final void processResult() {
		EventDispatcher.handleResult(this);
	}

	public final InvocationTx setAsync(boolean bAsync) {
		this.bAsync = bAsync;
		return this;
	}

	/**
	 * Setting the array of invoking parameters
	 * 
	 * @param event Parameters array
	 * @return
	 */
	public final InvocationTx setEvent(Object[] event) {
		this.eventProc.event = event;
		return this;
	}

	public final InvocationTx setNotVoid(boolean notVoid) {
		this.notVoid = notVoid;
		return this;
	}

	/**
	 * Set the result of invoking
	 * 
	 * @param res Result
	 * @return This
	 */
	public final InvocationTx setResult(Object res) {
		this.resInfo.result = res;
		return this;
	}

	/**
	 * Set result code
	 * 
	 * @param reSCode Code
	 * @return This
	 */
	public final InvocationTx setResultCode(int reSCode) {
		this.resInfo.code = reSCode;
		return this;
	}

	/**
	 * Set the count that retry to invoke
	 * 
	 * @param retryCount retry times
	 * @return This
	 */
	public final InvocationTx setRetryCount(int retryCount) {
		this.retryCount = retryCount;
		return this;
	}

	/**
	 * Set SUCCESS to the result of invoking
	 * 
	 * @param res Result obj(maybe null)
	 * @return this
	 */
	public final InvocationTx setSuccessResult(Object res) {
		// 200 is the only code that InvocationFuture2.dispatchResult treats as success.
		this.resInfo.code = 200;
		this.resInfo.result = res;
		return this;
	}

	@Override
	public final String toString() {
		return "Transaction: [id: " + id + ", " + eventProc + resInfo + "]";
	}

	/**
	 * Set resule to a unexpected code and exception
	 * 
	 * @param t Exception to throw
	 * @return this
	 */
	public final InvocationTx withExc(Throwable t) {
		// Code 1000 with a Throwable result makes dispatchResult call onException rather than
		// onFailed.
		this.resInfo.code = 1000;
		this.resInfo.result = t;
		return this;
	}

	// Internal

	static final class EventProc {
		Method method;
		String methodKey;
		Object[] event; // Parameters

		@Override
		public final String toString() {
			return " method: " + methodKey;
		}
	}

	static final class ResultInfo {
		int code; // Indicating the result of invokd
		Object result; // result

		@Override
		public final String toString() {
			// A code of 0 (never set) adds nothing to the text.
			return code == 0 ? "" : ", result: " + code;
		}
	}

	/**
	 * Generates incremental transaction ids
	 */
	private final static class IdGenerator {
		private static AtomicInteger counter = new AtomicInteger(0);

		public static int nextId() {
			// Ids are shared by all transactions and start at 1. They wrap to negative after
			// Integer.MAX_VALUE.
			return counter.incrementAndGet();
		}
	}

	{ // init id
		// The instance initializer runs on every construction, so each transaction gets its id
		// when it is created.
		id = IdGenerator.nextId();
	}
}
