//
// Stand-in for the host engine: a check run on the request's parameters before an action handler.
//
package org.telmedex.engine.validator;

import java.util.List;
import java.util.Map;

public abstract class FieldValidator {
    private final boolean stopsChecksOnFailure;

    //
    // When stopsChecksOnFailure is true, a failed check stops the checks after it.
    //
    public FieldValidator(boolean stopsChecksOnFailure) {
        this.stopsChecksOnFailure = stopsChecksOnFailure;
    }

    public boolean stopsChecksOnFailure() {
        return stopsChecksOnFailure;
    }

    public abstract boolean isValid(Map<String, List<String>> parameters);
}
