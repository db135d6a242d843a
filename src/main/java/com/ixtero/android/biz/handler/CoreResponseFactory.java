/*
 * Fills the core service's response factory with four response classes, each with its own handler
 * object. create() lazily makes one shared instance, and bindResponseHandler supplies the
 * class-to-handler pairs.
 */
package com.ixtero.android.biz.handler;

import com.ixtero.android.biz.response.sid2.TwoIntResponse;
import com.ixtero.android.presence.response.LoginResponseHandler;
import com.ixtero.android.presence.response.MultiClientHandler;
import com.ixtero.android.presence.response.ResponseDispatchHandler;
import com.ixtero.android.presence.response.SubscribeResultHandler;
import com.ixtero.android.protocol.response.EmbeddedPacketResponse;
import com.ixtero.android.protocol.response.LoginInfoResponse;
import com.ixtero.android.protocol.response.OnlineClientListResponse;

/**
 * Response factory of the core service (PacketSender): the login result, the other online
 * clients, subscription results and the acks of embedded packets.
 */
public final class CoreResponseFactory extends ResponseFactory {

	private static CoreResponseFactory instance;

	/**
	 * Synchronized, so concurrent first calls cannot each build a factory; later calls return the
	 * same object.
	 */
	public static synchronized ResponseFactory create() {
		if (instance == null) {
			instance = new CoreResponseFactory();
		}
		return instance;
	}

	@Override
	protected final void bindResponseHandler() {
		// The flag is true here, while LegacyResponseFactory registers this same class with
		// LoginResponseHandler(false). The two factories therefore give the login reply
		// differently configured handlers.
		registorResHandler(LoginInfoResponse.class, new LoginResponseHandler(true));
		registorResHandler(OnlineClientListResponse.class, new MultiClientHandler());
		registorResHandler(TwoIntResponse.class, new SubscribeResultHandler());
		registorResHandler(EmbeddedPacketResponse.class, new ResponseDispatchHandler(true));
	}
}
