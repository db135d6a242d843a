package com.ixtero.android.p64m.p73d.p76c;

import java.nio.ByteBuffer;

/**
 * @ClassName BufferFactory
 * @Description 创建发送缓冲区
 */
public final class BufferFactory {

	static {
		new BufferFactory();
	}
	
	public BufferFactory() {

	}

	public static ByteBuffer createBuffer() {
		return ByteBuffer.allocate(1024);
	}
}
