//
// Stand-in for the host engine: one STROMA service and the engine that runs its requests.
//
package org.telmedex.engine.nyxlet.templates.stroma;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.telmedex.annotations.AHandler;
import org.telmedex.engine.MetaTypeEnum;
import org.telmedex.engine.NyxletSession;
import org.telmedex.engine.nyxlet.templates.stroma.actionhandler.ActionHandler;
import org.telmedex.engine.stroma.STROMAResponse;
import org.telmedex.engine.stroma.STROMAResponseWriter;
import org.telmedex.engine.validator.FieldValidator;

public class STROMANyxlet {
    private static final Map<String, STROMANyxlet> LOADED_NYXLETS = new HashMap<>();

    private final String serviceName;
    private final Map<String, ActionHandler> actionHandlers = new HashMap<>();

    //
    // Makes and initialises each action handler, maps its actions, and loads the service.
    //
    public STROMANyxlet(String serviceName, Class<?>... actionHandlerClasses) throws Exception {
        this.serviceName = serviceName;
        for (Class<?> actionHandlerClass : actionHandlerClasses) {
            ActionHandler actionHandler = (ActionHandler) actionHandlerClass.getConstructor(STROMANyxlet.class).newInstance(this);
            actionHandler.init();
            for (String action : actionHandlerClass.getAnnotation(AHandler.class).value()) {
                actionHandlers.put(action, actionHandler);
            }
        }
        LOADED_NYXLETS.put(serviceName, this);
    }

    //
    // Runs a request on a loaded service. Several 'action' values form a chain run in one session;
    // without one, the action is the HTTP method. The last link's response is the result, and an
    // error ends the chain.
    //
    public static STROMAResponse execute(String serviceName, String method, MetaTypeEnum metaType, Map<String, List<String>> parameters, Object dataObject, STROMAResponse stromaResponse) {
        STROMANyxlet nyxlet = LOADED_NYXLETS.get(serviceName);
        if (nyxlet == null) {
            return new STROMAResponse(serviceName, method, 404, "Unknown service: " + serviceName, null);
        }
        NyxletSession session = new NyxletSession(metaType, dataObject, stromaResponse);
        List<String> actions = parameters.getOrDefault("action", List.of(method));
        STROMAResponse response = null;
        for (int i = 0; i < actions.size() && (response == null || response.getErrorCode() == 0); i++) {
            session.setChainsForward(i < actions.size() - 1);
            response = nyxlet.executeAction(actions.get(i), session, parameters);
        }
        return response;
    }

    private STROMAResponse executeAction(String action, NyxletSession session, Map<String, List<String>> parameters) {
        ActionHandler actionHandler = actionHandlers.get(action);
        if (actionHandler == null) {
            return new STROMAResponse(serviceName, action, 404, "Unknown action: " + action, null);
        }
        List<String> failedChecks = new ArrayList<>();
        for (FieldValidator fieldValidator : actionHandler.getFieldValidators()) {
            if (!fieldValidator.isValid(parameters)) {
                failedChecks.add(fieldValidator.getClass().getSimpleName());
                if (fieldValidator.stopsChecksOnFailure()) {
                    break;
                }
            }
        }
        if (!failedChecks.isEmpty()) {
            return new STROMAResponse(serviceName, action, 400, "Failed checks: " + String.join(", ", failedChecks), null);
        }
        try {
            STROMAResponseWriter stromaResponseWriter = new STROMAResponseWriter(session.getMetaTypeEnum());
            actionHandler.handle(session, parameters, stromaResponseWriter);
            return stromaResponseWriter.getResponse(serviceName, action);
        }
        catch (Exception e) {
            return new STROMAResponse(serviceName, action, 500, e.toString(), null);
        }
    }
}
