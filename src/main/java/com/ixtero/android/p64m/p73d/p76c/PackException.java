package com.ixtero.android.p64m.p73d.p76c;

/**
 * @ClassName PackException
 * @Description 打包异常
 */
public final class PackException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public PackException() {
        super("PackError");
    }
}
