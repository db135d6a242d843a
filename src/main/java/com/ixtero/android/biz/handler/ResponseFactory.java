/*
 * Maps each server reply, keyed by the sid and cid in its packet header, to a Response class, an
 * optional priority and an optional ResponseHandler, all registered by a subclass. The constructor
 * builds three empty SparseArrays and then calls bindResponseHandler, where the subclass calls
 * registorResHandler for each Response class. Every lookup folds the header into one int key, sid
 * << 16 | cid. That key is used by newResponse to build the reply object, by getResHandler to pick
 * its handler, and by getPriority to read its priority.
 */
package com.ixtero.android.biz.handler;

import android.util.SparseArray;

import com.ixtero.android.biz.response.ResID;
import com.ixtero.android.biz.response.Response;
import com.ixtero.android.core.protocol.PacketHead;

/**
 * 服务端结果对象工厂基类。所有具体的结果对象工厂须继承此基类
 */
public abstract class ResponseFactory {
	
	/**
	 * 标识数字主键
	 * <p>
	 * sid << 16 | cid
	 */
	private SparseArray<Class<? extends Response>> idKey2ResClass;
	
	/**
	 * Holds an entry only for cids registered with a "#priority" suffix, so getPriority returns
	 * null for the others.
	 */
	private SparseArray<Integer> idKey2Priority;
	
	/**
	 * Has no entry for cids registered with a null handler, so getResHandler returns null for
	 * them.
	 */
	private SparseArray<ResponseHandler> idKey2ResHandler;
	
	protected ResponseFactory() {
		idKey2ResClass = new SparseArray<>();
		idKey2Priority = new SparseArray<>();
		idKey2ResHandler = new SparseArray<>();
		// Runs inside the base constructor, so the subclass's own field initializers and
		// constructor body have not run yet when it registers.
		this.bindResponseHandler();
	}
	
	/**
	 * 定义服务端结果对象与业务处理对象的映射关系，需在此方法中完成注册工作
	 * @see #registorResHandler(Class, ResponseHandler)
	 */
	protected abstract void bindResponseHandler();

	/**
	 * 根据报文中的头信息<sid,cid>获取对应映射关系中的结果对象业务处理器
	 * @param header 服务端ack应答报文中的头信息<sid,cid>
	 * @return 对应的结果对象业务处理器
	 */
	public final ResponseHandler getResHandler(PacketHead header) {
		return header == null || idKey2ResHandler == null ? null : idKey2ResHandler.get(
				getIdKey(header));
	}
	
	/**
	 * 根据报文中的头信息<sid,cid>获取对应映射关系中的结果对象优先级
	 * @param header 服务端ack应答报文中的头信息<sid,cid>
	 * @return 对应优先级
	 */
	public final Integer getPriority(PacketHead header) {
		return header == null || idKey2Priority == null ? null : idKey2Priority.get(
				getIdKey(header));
	}
	
	
	/**
	 * Checks the class map, not the handler map, so this is true even when the cid was registered
	 * with a null handler.
	 */
	public final boolean hasResHandler(PacketHead header) {
		return header == null ? false : idKey2ResClass.indexOfKey(getIdKey(header)) >= 0;
	}
	
	protected static int getIdKey(PacketHead header) {
		// Example: sid 3 and cid 5 give 3 << 16 | 5 = 196613.
		return header.getSid() << 16 | header.getCid();
	}
	
	/**
	 * 根据报文中的头信息<sid,cid>获取对应映射关系创建对应的结果对象实例 
	 * @param header 服务端ack应答报文中的头信息<sid,cid>
	 * @return 对应业务相关的结果对象实例
	 */
	public final Response newResponse(PacketHead header) {
		Class<? extends Response> clazz = header == null || idKey2ResClass == null ? null : idKey2ResClass
				.get(getIdKey(header));
		if (clazz == null) {
			return null;
		}
		Response res = null;
		try {
			// Needs an accessible no-argument constructor, and builds a new instance on every
			// call; on failure the trace is printed and null is returned.
			res = clazz.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * 注册结果对象业务处理器
	 * @param resClass 结果对象类
	 * @param resHandler 结果对象业务处理器
	 */
	protected final void registorResHandler(Class<? extends Response> resClass, ResponseHandler resHandler) {
		// 提取类标识
		ResID anno = resClass.getAnnotation(ResID.class);
		if (anno != null) {
			byte sid = anno.sid();
			String[] cids = anno.cids();
			if (cids != null && cids.length != 0) {
				for (int i = 0; i < cids.length; i++) {
					// 格式: cid[#priority]
					String[] v = cids[i].split("#");
					// "#".split("#") gives an empty array, so such an entry is skipped.
					if (v == null || v.length == 0) {
						continue;
					}
					// Example: sid 2 with the entry "7#1" gives key 131079 and priority 1; the cid
					// text must fit a byte (-128..127), or parseByte throws out of the
					// constructor.
					Integer key = (sid << 16) | Byte.parseByte(v[0]);
					if (v.length >= 2) {
						Integer priority = Integer.parseInt(v[1]);
						idKey2Priority.append(key, priority);
					}
					// append replaces an existing key, so a later registration of the same sid and
					// cid wins, but an older priority stays if the new entry has none.
					idKey2ResClass.append(key, resClass);
					if (resHandler != null) {
						idKey2ResHandler.append(key, resHandler);
					}
				}
			}
		}
	}
	
	public static ResponseFactory getResFactory(boolean newResFactory) {
		return newResFactory ? CoreResponseFactory.create() : LegacyResponseFactory.create();
	}
	
}
