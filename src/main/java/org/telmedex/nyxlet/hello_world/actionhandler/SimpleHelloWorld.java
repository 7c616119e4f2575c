/*
 * Writes a greeting built from the 'name' request parameters as one message element on the
 * response writer's XML stream. It passes any exception to the inherited handleException and
 * always finishes with done.
 */
package org.telmedex.nyxlet.hello_world.actionhandler;

import java.util.List;
import java.util.Map;

import javax.xml.stream.XMLStreamWriter;

import org.telmedex.annotations.AHandler;
import org.telmedex.engine.NyxletSession;
import org.telmedex.engine.nyxlet.templates.stroma.STROMANyxlet;
import org.telmedex.engine.nyxlet.templates.stroma.actionhandler.ActionHandler;
import org.telmedex.engine.stroma.STROMAResponseWriter;

@AHandler({"simplesayhello"})
public class SimpleHelloWorld extends ActionHandler {
    public SimpleHelloWorld(STROMANyxlet parentNyxlet) {
        super(parentNyxlet);
    }

    public void handle(NyxletSession sessionDelegate, Map<String, List<String>> baseParameters, STROMAResponseWriter stromaResponseWriter) throws Exception {
        String eLabel = "SimpleHelloWorld.handle: ";

        try {
            //
            // Write a simple message
            //
            // Obtain the 'name' parameter value(s), which is extracted from the GET query string
            // if more than one is supplied.
            //
            StringBuilder message = new StringBuilder("Hello World: ");
            // Each value is bracketed and followed by a space, so name=x&name=y gives "Hello
            // World: [x] [y] ". With no 'name', only the prefix is written.
            if (baseParameters.containsKey("name")) {
                for (String name : baseParameters.get("name")) {
                    message.append("[").append(name).append("] ");
                }
            }

            // The whole text goes into a single message element as character data.
            XMLStreamWriter streamWriter = stromaResponseWriter.getXMLStreamWriter();
            streamWriter.writeStartElement("message");
            streamWriter.writeCharacters(message.toString());
            streamWriter.writeEndElement();
        }
        catch (Exception e) {
            handleException(sessionDelegate, stromaResponseWriter, eLabel, e);
        }
        finally {
            // Runs after success and after a handled exception alike.
            stromaResponseWriter.done();
        }
    }
}
