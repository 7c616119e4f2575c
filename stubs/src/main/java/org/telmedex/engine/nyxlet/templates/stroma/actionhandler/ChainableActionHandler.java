//
// Stand-in for the host engine: an action handler that takes its input from the map channel or
// from a prior STROMA response.
//
package org.telmedex.engine.nyxlet.templates.stroma.actionhandler;

import java.util.List;
import java.util.Map;

import org.telmedex.engine.NyxletSession;
import org.telmedex.engine.nyxlet.templates.stroma.STROMANyxlet;
import org.telmedex.engine.stroma.STROMAResponse;
import org.telmedex.engine.stroma.STROMAResponseWriter;

public abstract class ChainableActionHandler extends ActionHandler {
    public ChainableActionHandler(STROMANyxlet parentNyxlet) {
        super(parentNyxlet);
    }

    public void handle(NyxletSession sessionDelegate, Map<String, List<String>> baseParameters, STROMAResponseWriter stromaResponseWriter) throws Exception {
        boolean onMapChannel = true;
        for (Object key : getMapChannelKeyTargets(sessionDelegate)) {
            onMapChannel &= sessionDelegate.getMapChannelObject(key) != null;
        }
        if (onMapChannel) {
            handleMapChannel(sessionDelegate, baseParameters, stromaResponseWriter);
        }
        else {
            STROMAResponse stromaResponse = sessionDelegate.getSTROMAResponse();
            handleSTROMAResponse(sessionDelegate, baseParameters, stromaResponseWriter,
                    stromaResponse != null && isSTROMAResponseCompatible(stromaResponse) ? stromaResponse : null);
        }
    }

    public abstract void handleMapChannel(NyxletSession sessionDelegate, Map<String, List<String>> baseParameters, STROMAResponseWriter stromaResponseWriter) throws Exception;

    public abstract void handleSTROMAResponse(NyxletSession sessionDelegate, Map<String, List<String>> baseParameters, STROMAResponseWriter stromaResponseWriter, STROMAResponse stromaResponse) throws Exception;

    public abstract boolean isSTROMAResponseCompatible(STROMAResponse response);

    public abstract Object[] getMapChannelKeyTargets(NyxletSession nyxletSession);
}
