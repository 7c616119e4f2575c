/*
 * init registers three field validators, and handle then writes a greeting built from the 'name'
 * parameters as one message element on the response writer's XML stream. Any exception in handle
 * goes to the inherited handleException, and done is always called afterwards.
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
import org.telmedex.engine.validator.ParameterHasValue;

@AHandler({"sayhellovalidation"})
public class HelloWorldValidationExample extends ActionHandler {

    public HelloWorldValidationExample(STROMANyxlet parentNyxlet) {
        super(parentNyxlet);
    }

    // Appends to the inherited validator list in this order. The second and third validators both
    // target 'name', with opposite boolean arguments.
    @Override
    public void init() throws Exception {
        getFieldValidators().add(new AtLeast3ParametersExist(false));
        getFieldValidators().add(new ParameterHasValue("name", true));
        getFieldValidators().add(new ParameterHas5Characters("name", false));
    }

    public void handle(NyxletSession sessionDelegate, Map<String, List<String>> baseParameters, STROMAResponseWriter stromaResponseWriter) throws Exception {
        // Failures from this handler are reported under the prefix "SimpleHelloWorld.handle: ".
        String eLabel = "SimpleHelloWorld.handle: ";

        try {
            //
            // Obtain the 'name' parameter value(s), which is extracted from the GET query string
            // if more than one is supplied.
            //
            StringBuilder message = new StringBuilder("Hello World: ");
            // For example, name=abcde gives "Hello World: [abcde] ". With no 'name', only the
            // fixed prefix is written.
            if (baseParameters.containsKey("name")) {
                for (String name : baseParameters.get("name")) {
                    message.append("[").append(name).append("] ");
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
            // Called whether the write succeeded or the exception was handled.
            stromaResponseWriter.done();
        }
    }
}
