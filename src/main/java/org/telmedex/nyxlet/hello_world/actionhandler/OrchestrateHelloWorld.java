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
import org.telmedex.engine.stroma.STROMAServiceRequest;

@AHandler({"orchestratesayhello"})
public class OrchestrateHelloWorld extends ActionHandler {
    public OrchestrateHelloWorld(STROMANyxlet parentNyxlet) {
        super(parentNyxlet);
    }

    public void handle(NyxletSession sessionDelegate, Map<String, List<String>> baseParameters, STROMAResponseWriter stromaResponseWriter) throws Exception {
        String eLabel = "OrchestrateHelloWorld.handle: ";

        try {
            Map<String, String> responseMap = new HashMap<>();

            //
            // XSTROMA timeout parameters (not passed to the request below)
            //
            Map<String, List<String>> xstromaParameters = new HashMap<>();
            xstromaParameters.put("connection-timeout", new ArrayList<>(Arrays.asList("0")));
            xstromaParameters.put("read-timeout", new ArrayList<>(Arrays.asList("0")));

            //
            // To execute a STROMA service/action, define it URI-style parameter map
            //
            // 'action' setting is like an HTTP get with the path extracted - the name of the action to execute
            // For 'helloworld' service, 'sayhellochainable' is the name of the associated action handler to execute.
            //
            // Additional parameters like the 'name' are passed to the service/action in the usual way.
            //
            Map<String, List<String>> serviceRequestParameters = new HashMap<>();
            // 'action' picks the handler on the target service. Called directly, sayhellochainable
            // writes its message with count 1.
            serviceRequestParameters.put("action", new ArrayList<>(Arrays.asList("sayhellochainable")));
            serviceRequestParameters.put("name", new ArrayList<>(Arrays.asList("EXAMPLE_NAME")));

            //
            // STROMA service requests are created then executed returning a STROMAResponse
            //
            STROMAServiceRequest serviceRequest = new STROMAServiceRequest("helloworld", MetaTypeEnum.JSON, serviceRequestParameters, null);
            // Execution runs inside the try, so a failed downstream call is reported through
            // handleException rather than propagated.
            STROMAResponse serviceResponse = serviceRequest.execute();

            //
            // Extract meta content from the response if desired.
            // The meta content may be XML or a JSONObject depending upon the meta type selected above.
            //
            Object responseMeta = serviceResponse.getData();

            //
            // Associate the metaResponse with a key in the response Map.
            //
            responseMap.put("MY_RESPONSE", MetaTypeEnum.JSON.createMetaFromObject(responseMeta));

            //
            // write out the response message
            //
            stromaResponseWriter.writeResponse(sessionDelegate.getMetaTypeEnum().getMetaStringFromMap(responseMap));
        }
        catch (Exception e) {
            handleException(sessionDelegate, stromaResponseWriter, eLabel, e);
        }
        finally {
            // Runs on every path so the response is always completed.
            stromaResponseWriter.done();
        }
    }
}
