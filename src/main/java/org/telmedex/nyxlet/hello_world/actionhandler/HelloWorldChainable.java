/*
 * Produces a message and a count that rises by one at each hop, then either hands both to the next
 * handler through the session's map channel or writes them as the response. handleSTROMAResponse
 * starts the message from the 'name' parameters, or takes the message and count from an earlier
 * response when one is supplied. handleMapChannel reads both values from the map channel. Both
 * methods end in handleLocal, which increments the count, picks the channel or the writer through
 * chainsForward, and always calls done. The keys "message" and "count" are shared by every reader
 * and writer here.
 */
package org.telmedex.nyxlet.hello_world.actionhandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telmedex.annotations.AHandler;
import org.telmedex.engine.NyxletSession;
import org.telmedex.engine.nyxlet.templates.stroma.STROMANyxlet;
import org.telmedex.engine.nyxlet.templates.stroma.actionhandler.ChainableActionHandler;
import org.telmedex.engine.stroma.STROMAResponse;
import org.telmedex.engine.stroma.STROMAResponseWriter;
import org.telmedex.xml.comparitor.XMLComparitor;
import org.json.JSONObject;
import org.w3c.dom.Node;

@AHandler({"sayhellochainable"})
public class HelloWorldChainable extends ChainableActionHandler {
    public HelloWorldChainable(STROMANyxlet parentNyxlet) {
        super(parentNyxlet);
    }

    public void handleMapChannel(NyxletSession sessionDelegate, Map<String, List<String>> baseParameters, STROMAResponseWriter stromaResponseWriter) throws Exception {
        // The unboxing cast needs an Integer under "count", which handleLocal stores. A null value
        // throws here, outside any catch.
        int count = (Integer) sessionDelegate.getMapChannelObject("count");
        String incomingMessage = sessionDelegate.getMapChannelObject("message").toString();

        // With count 1 and message "m", this gives "Chained Invocation (Via Map Channel) 1 :[m]",
        // and handleLocal passes it on with count 2.
        String outgoingMessage = "Chained Invocation (Via Map Channel) " + count + " :[" + incomingMessage + "]";
        handleLocal(sessionDelegate, stromaResponseWriter, outgoingMessage, count);
    }

    public void handleSTROMAResponse(NyxletSession sessionDelegate, Map<String, List<String>> baseParameters, STROMAResponseWriter stromaResponseWriter, STROMAResponse stromaResponse) throws Exception {
        // With no earlier response the chain starts at zero, so the first count written or
        // forwarded is 1.
        int count = 0;
        String message = "(original message) Hello World ";

        //
        // Obtain the 'name' parameter value(s), which are extracted from the GET query string
        // if more than one is supplied.
        //
        if (baseParameters.containsKey("name")) {
            for (String name : baseParameters.get("name")) {
                // Names only reach the original message. When an earlier response exists, the
                // reassignment below replaces the whole text.
                message += "[" + name + "] ";
            }
        }

        if (stromaResponse != null) {
            // The count is read before the message. A failure in either helper propagates from
            // this method, because no catch surrounds it.
            count = getCountFromSTROMAResponse(stromaResponse);
            message = "Chained Invocation (Via STROMAResponse) " + count + " :[" + getMessageFromSTROMAResponse(stromaResponse) + "]";
        }

        handleLocal(sessionDelegate, stromaResponseWriter, message, count);
    }

    private void handleLocal(NyxletSession sessionDelegate, STROMAResponseWriter stromaResponseWriter, String message, int count) throws Exception {
        String eLabel = "HelloWorldChainable.handle: ";

        try {
            // One increment per call, so each handler in a chain adds exactly one.
            count++;

            // Forwarding stores the count as an Integer for handleMapChannel to unbox. The
            // terminal branch puts it into the response map as a String, which the count reader
            // later parses.
            if (sessionDelegate.chainsForward()) {
                sessionDelegate.putMapChannelObject("message", message);
                sessionDelegate.putMapChannelObject("count", count);
            }
            else {
                Map<String, String> responseMap = new HashMap<>();
                responseMap.put("message", message);
                responseMap.put("count", String.valueOf(count));

                stromaResponseWriter.writeResponse(sessionDelegate.getMetaTypeEnum().getMetaStringFromMap(responseMap));
            }
        }
        catch (Exception e) {
            handleException(sessionDelegate, stromaResponseWriter, eLabel, e);
        }
        finally {
            stromaResponseWriter.done();
        }
    }

    //
    // Extract the chained 'count' data from STROMA response meta data
    //
    private int getCountFromSTROMAResponse(STROMAResponse response) throws Exception {
        String eLabel = "HelloWorldChainable.getCountFromSTROMAResponse: ";

        try {
            // For an XML Node, the 'count' attribute of the first "map" child is used, and an
            // empty match list makes Vector.firstElement throw. For JSON, the "count" key is used.
            // Non-numeric text makes parseInt throw.
            return Integer.parseInt((response.getData() instanceof Node) ?
                    XMLComparitor.getAttribute((Node)XMLComparitor.getMatchingChildNodes((Node) response.getData(), "map").firstElement(), "count") :
                    ((JSONObject) response.getData()).getString("count"));
        }
        catch (Exception e) {
            // The original failure survives only as text appended to the label.
            throw new Exception(eLabel + e);
        }
    }

    private String getMessageFromSTROMAResponse(STROMAResponse response) throws Exception {
        String eLabel = "HelloWorldChainable.getMessageFromSTROMAResponse: ";

        try {
            // Same lookup as the count reader, but for the 'message' attribute or key, with no
            // parsing.
            return (response.getData() instanceof Node) ?
                    XMLComparitor.getAttribute((Node)XMLComparitor.getMatchingChildNodes((Node) response.getData(), "map").firstElement(), "message") :
                    ((JSONObject) response.getData()).getString("message");
        }
        catch (Exception e) {
            throw new Exception(eLabel + e);
        }
    }

    public boolean isSTROMAResponseCompatible(STROMAResponse response) throws UnsupportedOperationException {
        // Accepts only responses whose service is "helloworld" and whose action is
        // "sayhellochainable".
        return response.getServiceName().equals("helloworld") && response.getAction().equals("sayhellochainable");
    }

    public Object[] getMapChannelKeyTargets(NyxletSession nyxletSession) {
        // Names the two keys that handleLocal puts on the map channel.
        return new Object[]{"message", "count"};
    }
}
