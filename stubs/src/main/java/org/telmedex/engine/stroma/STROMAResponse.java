//
// Stand-in for the host engine: the outcome of one STROMA request.
//
package org.telmedex.engine.stroma;

public class STROMAResponse {
    private final String serviceName;
    private final String action;
    private final int errorCode;
    private final String errorMessage;
    private final Object data;

    public STROMAResponse(String serviceName, String action, int errorCode, String errorMessage, Object data) {
        this.serviceName = serviceName;
        this.action = action;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.data = data;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getAction() {
        return action;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    //
    // JSON: the body's JSONObject; XML: the <root> element.
    //
    public Object getData() {
        return data;
    }
}
