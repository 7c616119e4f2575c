/*
 * Builds a greeting from every 'name' request parameter and, when the session carries a data
 * object, appends a 'message' value read from it as JSON or XML. The result is written as a single
 * message element on the response writer's XML stream. The session's meta type picks one of the
 * two stringFromMeta overloads, and each overload returns an empty string when no message is
 * found. Any exception goes to the inherited handleException, and done is called in every case.
 */
package org.telmedex.nyxlet.hello_world.actionhandler;

import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.stream.XMLStreamWriter;

import org.telmedex.annotations.AHandler;
import org.telmedex.engine.NyxletSession;
import org.telmedex.engine.nyxlet.templates.stroma.STROMANyxlet;
import org.telmedex.engine.nyxlet.templates.stroma.actionhandler.ActionHandler;
import org.telmedex.engine.stroma.STROMAResponseWriter;
import org.telmedex.xml.comparitor.XMLComparitor;
import org.json.JSONObject;
import org.w3c.dom.Node;

@AHandler({"sayhello", "GET"})
public class HelloWorld extends ActionHandler {
    public HelloWorld(STROMANyxlet parentNyxlet) {
        super(parentNyxlet);
    }

    public void handle(NyxletSession sessionDelegate, Map<String, List<String>> baseParameters, STROMAResponseWriter stromaResponseWriter) throws Exception {
        String eLabel = "HelloWorldHandler.handle: ";

        try {
            //
            // Obtain the 'name' parameter value(s), which are extracted from the GET query string
            // if more than one is supplied.
            //
            StringBuilder message = new StringBuilder("Hello World: ");
            // Without 'name' the text stays "Hello World: ". Each value is bracketed and followed
            // by a space, so name=a&name=b gives "Hello World: [a] [b] ".
            if (baseParameters.containsKey("name")) {
                for (String name : baseParameters.get("name")) {
                    message.append("[").append(name).append("] ");
                }
            }

            //
            // Extract the 'message' value from an inbound XML or JSON meta object.
            //
            Object metaDataObject = sessionDelegate.getDataObject();
            // With a null data object the meta step is skipped and only the parameter text is
            // written.
            if (metaDataObject != null) {
                // Each cast relies on the meta type matching the object's runtime class. A
                // mismatch throws ClassCastException, which the catch below passes to
                // handleException.
                switch (sessionDelegate.getMetaTypeEnum()) {
                case JSON:
                    message.append(stringFromMeta((JSONObject)metaDataObject));
                    break;
                case XML:
                    message.append(stringFromMeta((Node)metaDataObject));
                    break;
                default:
                    // Any meta type other than JSON or XML stops the handler before anything is
                    // written.
                    throw new Exception("Undefined response type: " + sessionDelegate.getMetaTypeEnum().name());
                }
            }

            XMLStreamWriter streamWriter = stromaResponseWriter.getXMLStreamWriter();
            streamWriter.writeStartElement("message");
            streamWriter.writeCharacters(message.toString());
            streamWriter.writeEndElement();
        }
        catch (Exception e) {
            handleException(sessionDelegate, stromaResponseWriter, eLabel, e);
        }
        finally {
            // Runs after a successful write and after a handled failure alike.
            stromaResponseWriter.done();
        }
    }

    private String stringFromMeta(Node element) throws Exception {
        Vector matches = XMLComparitor.getMatchingChildNodes(element, "message");

        // Only the first node in the returned list is read. An empty list or a missing 'value'
        // attribute both produce an empty string.
        Node messageNode = matches.size() > 0 ? (Node) matches.firstElement() : null;

        if (messageNode != null) {
            String value = XMLComparitor.getAttribute(messageNode, "value");
            if (value != null)
                return value;
        }
        return "";
    }

    private String stringFromMeta(JSONObject jsonObject) throws Exception {
        // The has check comes first because org.json's getString throws when the key is absent.
        if (jsonObject.has("message"))
            return jsonObject.getString("message");
        else
            return "";
    }
}
