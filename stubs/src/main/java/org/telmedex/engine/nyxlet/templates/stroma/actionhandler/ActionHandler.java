//
// Stand-in for the host engine: the base of every action handler.
//
package org.telmedex.engine.nyxlet.templates.stroma.actionhandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.telmedex.engine.NyxletSession;
import org.telmedex.engine.nyxlet.templates.stroma.STROMANyxlet;
import org.telmedex.engine.stroma.STROMAResponseWriter;
import org.telmedex.engine.validator.FieldValidator;

public abstract class ActionHandler {
    private final List<FieldValidator> fieldValidators = new ArrayList<>();

    public ActionHandler(STROMANyxlet parentNyxlet) {
    }

    public void init() throws Exception {
    }

    public List<FieldValidator> getFieldValidators() {
        return fieldValidators;
    }

    public abstract void handle(NyxletSession sessionDelegate, Map<String, List<String>> baseParameters, STROMAResponseWriter stromaResponseWriter) throws Exception;

    public void handleException(NyxletSession sessionDelegate, STROMAResponseWriter stromaResponseWriter, String eLabel, Exception e) {
        stromaResponseWriter.setError(500, eLabel + e);
    }
}
