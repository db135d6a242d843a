/*
 * Completes friend add, delete and update requests. The reply itself only says whether the
 * operation succeeded. For that reason each case fetches the original request with getRequest to
 * learn the account, the type or the properties. FriendCache changes only on success. replyRequest
 * is then called in every handled case, so the caller's callback runs on failure too.
 */
package com.ixtero.android.biz.handler.friend;

import com.ixtero.android.biz.handler.BaseHandler;
import com.ixtero.android.biz.request.account.AccountQueryRequest;
import com.ixtero.android.biz.request.account.LoginRequest;
import com.ixtero.android.biz.request.account.UpdatePropsRequest;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.biz.response.account.PingResponse;
import com.ixtero.android.friend.FriendCache;
import com.ixtero.android.sdk.friend.constant.VerifyType;

public final class FriendVerifyHandler extends BaseHandler {

	@Override
	public final void onResponse(Response response) {
		byte cid = response.getCid();
		switch (cid) {
			// 添加好友
			case 1: {
				PingResponse res = (PingResponse) response;
				LoginRequest req = (LoginRequest) this.getRequest(res);
				// 直接添加或类型为3时加入好友列表
				if (res.isSuccess() && (req.getType() == VerifyType.DIRECT_ADD.getValue() || req.getType() == 3)) {
					FriendCache.addFriend(req.getAccount());
				}
				// 回调结果
				this.replyRequest(res, null);
			}
				break;

			// 删除好友
			case 2: {
				PingResponse res = (PingResponse) response;

				if (res.isSuccess()) {
					// 从好友列表中删除
					FriendCache.removeFriend(((AccountQueryRequest) this.getRequest(res)).getAccount());
				}
				// 回调结果
				this.replyRequest(res, null);
			}
				break;

			// 更新好友信息
			case 3: {
				PingResponse res = (PingResponse) response;
				if (res.isSuccess()) {
					UpdatePropsRequest req = (UpdatePropsRequest) this.getRequest(res);
					// The cache is updated with the properties that were sent, not with data from
					// the reply.
					FriendCache.updateFriend(req.getProps());
				}
				// 回调结果
				this.replyRequest(res, null);
			}
				break;

			default:
				break;
		}
	}

}
