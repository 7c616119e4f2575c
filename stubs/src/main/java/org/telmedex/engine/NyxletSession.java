//
// Stand-in for the host engine: one request's session, shared by every link of an action chain.
//
package org.telmedex.engine;

import java.util.HashMap;
import java.util.Map;

import org.telmedex.engine.stroma.STROMAResponse;

public class NyxletSession {
    private final MetaTypeEnum metaType;
    private final Object dataObject;
    private final STROMAResponse stromaResponse;
    private final Map<Object, Object> mapChannel = new HashMap<>();
    private boolean chainsForward;

    public NyxletSession(MetaTypeEnum metaType, Object dataObject, STROMAResponse stromaResponse) {
        this.metaType = metaType;
        this.dataObject = dataObject;
        this.stromaResponse = stromaResponse;
    }

    public Object getDataObject() {
        return dataObject;
    }

    public MetaTypeEnum getMetaTypeEnum() {
        return metaType;
    }

    public STROMAResponse getSTROMAResponse() {
        return stromaResponse;
    }

    public Object getMapChannelObject(Object key) {
        return mapChannel.get(key);
    }

    public void putMapChannelObject(Object key, Object value) {
        mapChannel.put(key, value);
    }

    public boolean chainsForward() {
        return chainsForward;
    }

    public void setChainsForward(boolean chainsForward) {
        this.chainsForward = chainsForward;
    }
}
