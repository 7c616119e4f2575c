//
// Stand-in for the host engine: the outcome of a service broker request.
//
package org.telmedex.engine.stroma.xstroma;

import java.util.List;

import org.telmedex.engine.stroma.STROMAResponse;

public class XSTROMABrokerResponse {
    private final int errorCode;
    private final String errorMessage;
    private final List<STROMAResponse> responses;

    public XSTROMABrokerResponse(int errorCode, String errorMessage, List<STROMAResponse> responses) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.responses = responses;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<STROMAResponse> getResponses() {
        return responses;
    }
}
