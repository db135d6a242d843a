package com.teldadex.zhihui.webview;

/**
 * An object a web page may call, with the name the page reaches it under.
 */
public class JsFunction {

    private final Object jsObject;

    private final String jsName;

    public JsFunction(Object jsObject, String jsName) {
        this.jsObject = jsObject;
        this.jsName = jsName;
    }

    public Object getJsObject() {
        return jsObject;
    }

    public String getJsName() {
        return jsName;
    }
}
