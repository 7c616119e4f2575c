//
// Stand-in for the host engine: collects what an action handler writes and makes its response.
//
package org.telmedex.engine.stroma;

import java.io.StringWriter;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.json.JSONObject;
import org.telmedex.engine.MetaTypeEnum;
import org.w3c.dom.Node;

public class STROMAResponseWriter {
    private final MetaTypeEnum metaType;
    private final StringWriter xml = new StringWriter();
    private final XMLStreamWriter xmlStreamWriter;
    private String json;
    private int errorCode;
    private String errorMessage;

    public STROMAResponseWriter(MetaTypeEnum metaType) throws XMLStreamException {
        this.metaType = metaType;
        xmlStreamWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(xml);
        xmlStreamWriter.writeStartElement("root");
        // Closes the start tag, so that writeResponse can add its meta string after it.
        xmlStreamWriter.writeCharacters("");
    }

    public XMLStreamWriter getXMLStreamWriter() {
        return xmlStreamWriter;
    }

    public void writeResponse(String meta) throws XMLStreamException {
        if (metaType == MetaTypeEnum.JSON) {
            json = meta;
        }
        else {
            xmlStreamWriter.flush();
            xml.write(meta);
        }
    }

    public void done() throws XMLStreamException {
        xmlStreamWriter.writeEndDocument();
        xmlStreamWriter.flush();
    }

    public void setError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public STROMAResponse getResponse(String serviceName, String action) throws Exception {
        if (errorCode != 0) {
            return new STROMAResponse(serviceName, action, errorCode, errorMessage, null);
        }
        Object data = json != null ? metaType.parseMeta(json) : MetaTypeEnum.XML.parseMeta(xml.toString());
        if (json == null && metaType == MetaTypeEnum.JSON) {
            data = new JSONObject().put("root", toBadgerFish((Node) data));
        }
        return new STROMAResponse(serviceName, action, 0, null, data);
    }

    //
    // XML written for a JSON request: each element becomes an object, its text "$", as written.
    //
    private static JSONObject toBadgerFish(Node element) {
        JSONObject object = new JSONObject();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                object.accumulate(child.getNodeName(), toBadgerFish(child));
            }
            else {
                object.put("$", object.optString("$") + child.getNodeValue());
            }
        }
        return object;
    }
}
