//
// Stand-in for the host engine: a STROMA request run in-process on a loaded nyxlet.
//
package org.telmedex.engine.stroma;

import java.util.List;
import java.util.Map;

import org.telmedex.engine.MetaTypeEnum;
import org.telmedex.engine.nyxlet.templates.stroma.STROMANyxlet;

public class STROMAServiceRequest {
    private final String serviceName;
    private final MetaTypeEnum metaType;
    private final Map<String, List<String>> parameters;
    private final STROMAResponse stromaResponse;

    //
    // stromaResponse is a prior response to chain from, or null.
    //
    public STROMAServiceRequest(String serviceName, MetaTypeEnum metaType, Map<String, List<String>> parameters, STROMAResponse stromaResponse) {
        this.serviceName = serviceName;
        this.metaType = metaType;
        this.parameters = parameters;
        this.stromaResponse = stromaResponse;
    }

    public STROMAResponse execute() throws Exception {
        STROMAResponse response = STROMANyxlet.execute(serviceName, "GET", metaType, parameters, null, stromaResponse);
        if (response.getErrorCode() != 0) {
            throw new Exception(serviceName + " " + response.getAction() + " " + response.getErrorCode() + " " + response.getErrorMessage());
        }
        return response;
    }
}
