/*
 * Supplies the 1024-byte heap ByteBuffer that each SendPacket starts with; SendPacket grows it on
 * demand.
 */
package com.ixtero.android.protocol.packet;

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
