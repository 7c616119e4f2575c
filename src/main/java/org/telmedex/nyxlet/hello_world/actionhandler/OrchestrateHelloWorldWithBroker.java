package org.telmedex.nyxlet.hello_world.actionhandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telmedex.annotations.AHandler;
import org.telmedex.engine.MetaTypeEnum;
import org.telmedex.engine.NyxletSession;
import org.telmedex.engine.nyxlet.templates.stroma.STROMANyxlet;
import org.telmedex.engine.nyxlet.templates.stroma.actionhandler.ActionHandler;
import org.telmedex.engine.stroma.STROMAResponse;
import org.telmedex.engine.stroma.STROMAResponseWriter;
import org.telmedex.engine.stroma.xstroma.XSTROMABrokerRequest;
import org.telmedex.engine.stroma.xstroma.XSTROMABrokerResponse;
import org.json.JSONObject;

@AHandler({"orchestratesayhellobroker"})
public class OrchestrateHelloWorldWithBroker extends ActionHandler {
    public OrchestrateHelloWorldWithBroker(STROMANyxlet parentNyxlet) {
        super(parentNyxlet);
    }

    public void handle(NyxletSession sessionDelegate, Map<String, List<String>> baseParameters, STROMAResponseWriter stromaResponseWriter) throws Exception {
        String eLabel = "OrchestrateHelloWorldWithBroker.handle: ";

        try {
            //
            // To execute a STROMA service/action, define it URI-style parameter map
            //
            // 'action' setting is like an HTTP get query string (without the path) that identifies the associated
            // action handler to execute. Additional parameters are passed to the service/action
            // in the usual way.
            //
            // In this example, 'sayhello' is the name of the associated action handler to execute.
            // Set below.
            //

            //
            // The broker target is optionally set by the inbound client request as a 'broker-target' URI param.
            //
            Map<String, List<String>> serviceRequestParameters = new HashMap<>();
            // Only the first 'broker-target' value is used. Without it, no 'target' is set on the
            // broker request.
            if (baseParameters.containsKey("broker-target")) {
                serviceRequestParameters.put("target", new ArrayList<>(Arrays.asList(baseParameters.get("broker-target").get(0))));
            }
            // This name belongs to the broker request itself, not to the brokered sayhello calls
            // added below.
            serviceRequestParameters.put("name", new ArrayList<>(Arrays.asList("DEFAULT_EXAMPLE_NAME")));

            //
            // A service request targeted for execution by the ServiceBroker begins with the ServiceBroker STROMA
            // Service "servicebroker", then additional service requests destined to the broker are added using the
            // addSTROMARequest method as shown below.
            //
            XSTROMABrokerRequest request = new XSTROMABrokerRequest("servicebroker", MetaTypeEnum.JSON, serviceRequestParameters);
            // Ten sayhello requests are queued. Request 0 carries no 'name' and yields "Hello
            // World: ", while request i from 1 to 9 names EXAMPLE_NAME_i.
            for (int i=0; i<10; i++) {
                serviceRequestParameters = new HashMap<>();
                serviceRequestParameters.put("action", new ArrayList<>(Arrays.asList("sayhello")));
                if (i > 0) {
                    serviceRequestParameters.put("name", new ArrayList<>(Arrays.asList("EXAMPLE_NAME_" + i)));
                }

                request.addSTROMARequest("helloworld", serviceRequestParameters, null);
            }

            //
            // The broker request is executed, returning an XSTROMABrokerResponse
            //
            XSTROMABrokerResponse response = request.execute();

            //
            // The response checked for error code, which a indicates a problem with the set of brokered requests
            //
            if (response.getErrorCode() != 0) {
                // A nonzero broker error fails the whole handler before any individual response is
                // read.
                throw new Exception("Service Broker error: " + response.getErrorCode() + " " + response.getErrorMessage());
            }

            //
            // The result of the brokered service request is the set of service responses which are handled separately
            //
            StringBuilder resultStringBuilder = new StringBuilder();
            // Results are numbered from 1, e.g. "Brokered request 1:[Hello World: ] Brokered
            // request 2:[Hello World: [EXAMPLE_NAME_1] ] ".
            int i = 1;

            // The first failed brokered response aborts the loop, so no partial result is written.
            // A response not shaped as root/message/$ JSON throws on extraction and ends up in
            // handleException.
            for (STROMAResponse serviceResponse : response.getResponses()) {
                if (serviceResponse.getErrorCode() != 0) {
                    throw new Exception(serviceResponse.getServiceName() + " " + serviceResponse.getAction() + " " + serviceResponse.getErrorCode() + " " + serviceResponse.getErrorMessage());
                }

                //
                // Extract meta content from the response.
                // Each brokered response is expected to be JSON of the form:
                //  {"root":{"message":{"$":"..."}}}
                //
                resultStringBuilder.append("Brokered request ").append(i++).append(":[").append(((JSONObject)serviceResponse.getData()).getJSONObject("root").getJSONObject("message").getString("$")).append("] ");
            }

            //
            // Associate the metaResponse with a key in the response Map.
            //
            Map<String, String> responseMap = new HashMap<>();
            responseMap.put("message", resultStringBuilder.toString());

            //
            // write out the response message
            //
            stromaResponseWriter.writeResponse(sessionDelegate.getMetaTypeEnum().getMetaStringFromMap(responseMap));
        }
        catch (Exception e) {
            handleException(sessionDelegate, stromaResponseWriter, eLabel, e);
        }
        finally {
            stromaResponseWriter.done();
        }
    }
}
