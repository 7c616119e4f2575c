//
// Stand-in for the host engine: the meta types a request and its response are written in.
//
package org.telmedex.engine;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public enum MetaTypeEnum {
    JSON, XML;

    public String getMetaStringFromMap(Map<String, String> map) {
        if (this == JSON) {
            return new JSONObject(map).toString();
        }
        StringBuilder meta = new StringBuilder("<map");
        map.forEach((key, value) -> meta.append(' ').append(key).append("=\"").append(org.json.XML.escape(value)).append('"'));
        return meta.append("/>").toString();
    }

    public String createMetaFromObject(Object data) throws Exception {
        if (this == JSON) {
            return data.toString();
        }
        StringWriter meta = new StringWriter();
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource((Node) data), new StreamResult(meta));
        return meta.toString();
    }

    //
    // Reads meta text back: JSON gives a JSONObject, XML the document's element.
    //
    public Object parseMeta(String meta) throws Exception {
        if (this == JSON) {
            return new JSONObject(meta);
        }
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(meta))).getDocumentElement();
    }
}
