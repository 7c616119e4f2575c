package org.telmedex.nyxlet.hello_world.actionhandler;

import java.util.List;
import java.util.Map;

import org.telmedex.engine.validator.FieldValidator;

/**
 * Passes when each value of the named parameter has exactly five characters, or when the
 * parameter is absent.
 */
public class ParameterHas5Characters extends FieldValidator {
    private final String parameterName;

    public ParameterHas5Characters(String parameterName, boolean stopsChecksOnFailure) {
        super(stopsChecksOnFailure);
        this.parameterName = parameterName;
    }

    public boolean isValid(Map<String, List<String>> parameters) {
        // An absent parameter gives an empty list, so the check passes. "Alice" passes and "Bob"
        // fails.
        return parameters.getOrDefault(parameterName, List.of()).stream().allMatch(value -> value.length() == 5);
    }
}
