/*
 * Lazily created singleton mapping integer error codes to text, loaded once from an XML file under
 * the app's folder on external storage. Each error element with both code and label attributes
 * adds an entry, and a later duplicate code overwrites an earlier one. Any failure, such as a
 * missing file, a parse error or a non-numeric code, is printed and keeps the entries read so far.
 * Entries can be added at run time, and unknown codes look up as an empty string.
 */
package com.ixtero.android.core;

import android.os.Environment;

import com.ixtero.android.SDKGlobal;

import java.io.File;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class SystemErrorManager {
    /**
     * Built from the external storage directory and the package name, so SDKGlobal must already
     * hold a context when this class loads.
     */
    private static final String RES_ERRORSTRINGS = (Environment.getExternalStorageDirectory() + "/" + SDKGlobal.getContext().getPackageName() + "/res/values/systemError.xml/");
    private static SystemErrorManager instance = null;
    private HashMap<Integer, String> systemErrorMap = new HashMap<>();

    private SystemErrorManager() {
        loadErrors();
    }

    /**
     * The first call builds the instance and reads the file on the calling thread.
     */
    public static synchronized SystemErrorManager getIntance() {
        SystemErrorManager systemErrorManager;
        synchronized (SystemErrorManager.class) {
            if (instance == null) {
                instance = new SystemErrorManager();
            }
            systemErrorManager = instance;
        }
        return systemErrorManager;
    }

    private void loadErrors() {
        try {
            File file = new File(RES_ERRORSTRINGS);
            DocumentBuilderFactory domfac = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = domfac.newDocumentBuilder();
            // the file lies on shared storage, so external entities are never resolved
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // An empty input source is returned for every entity the document names.
                    return new InputSource(new StringReader(""));
                }
            });
            Document doc = builder.parse(file);
            NodeList nodes = doc.getElementsByTagName("error");
            for (int i = 0; i < nodes.getLength(); i++) {
                if ("error".equals(nodes.item(i).getNodeName())) {
                    NamedNodeMap nodeMaps = nodes.item(i).getAttributes();
                    if (nodeMaps != null) {
                        Node codeNode = nodeMaps.getNamedItem("code");
                        Node desNode = nodeMaps.getNamedItem("label");
                        if (!(codeNode == null || desNode == null)) {
                            // Integer.valueOf throws on a non-numeric code, which ends the loop
                            // through the catch below.
                            this.systemErrorMap.put(Integer.valueOf(codeNode.getNodeValue()), desNode.getNodeValue());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addErrorInfo(int errorCode, String errorInfo) {
        // Overwrites any entry already loaded for the same code.
        this.systemErrorMap.put(errorCode, errorInfo);
    }

    public String getErrorInfo(int errorCode) {
        // An unknown code yields an empty string rather than null.
        if (this.systemErrorMap.containsKey(errorCode)) {
            return this.systemErrorMap.get(errorCode);
        }
        return "";
    }
}
