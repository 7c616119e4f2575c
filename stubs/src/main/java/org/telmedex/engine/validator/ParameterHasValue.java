//
// Stand-in for the host engine: passes when the named parameter is there with a non-empty value.
//
package org.telmedex.engine.validator;

import java.util.List;
import java.util.Map;

public class ParameterHasValue extends FieldValidator {
    private final String parameterName;

    public ParameterHasValue(String parameterName, boolean stopsChecksOnFailure) {
        super(stopsChecksOnFailure);
        this.parameterName = parameterName;
    }

    public boolean isValid(Map<String, List<String>> parameters) {
        List<String> values = parameters.get(parameterName);
        return values != null && !values.isEmpty() && !values.contains("");
    }
}
