//
// Stand-in for the host engine: a service broker request. It runs the added requests on this
// engine; the only broker target it knows is localhost.
//
package org.telmedex.engine.stroma.xstroma;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.telmedex.engine.MetaTypeEnum;
import org.telmedex.engine.nyxlet.templates.stroma.STROMANyxlet;
import org.telmedex.engine.stroma.STROMAResponse;

public class XSTROMABrokerRequest {
    private final MetaTypeEnum metaType;
    private final Map<String, List<String>> parameters;
    private final List<Supplier<STROMAResponse>> requests = new ArrayList<>();

    public XSTROMABrokerRequest(String serviceName, MetaTypeEnum metaType, Map<String, List<String>> parameters) {
        this.metaType = metaType;
        this.parameters = parameters;
    }

    public void addSTROMARequest(String serviceName, Map<String, List<String>> parameters, STROMAResponse stromaResponse) {
        requests.add(() -> STROMANyxlet.execute(serviceName, "GET", metaType, parameters, null, stromaResponse));
    }

    public XSTROMABrokerResponse execute() {
        List<STROMAResponse> responses = new ArrayList<>();
        String target = parameters.getOrDefault("target", List.of("localhost")).get(0);
        if (!target.equals("localhost")) {
            return new XSTROMABrokerResponse(404, "Unknown broker target: " + target, responses);
        }
        for (Supplier<STROMAResponse> request : requests) {
            responses.add(request.get());
        }
        return new XSTROMABrokerResponse(0, null, responses);
    }
}
