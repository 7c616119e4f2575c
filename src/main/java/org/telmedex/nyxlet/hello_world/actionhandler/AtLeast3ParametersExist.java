package org.telmedex.nyxlet.hello_world.actionhandler;

import java.util.List;
import java.util.Map;

import org.telmedex.engine.validator.FieldValidator;

/**
 * Passes when the request holds at least three parameter names, 'action' included.
 */
public class AtLeast3ParametersExist extends FieldValidator {
    public AtLeast3ParametersExist(boolean stopsChecksOnFailure) {
        super(stopsChecksOnFailure);
    }

    /**
     * This counts parameter names, not values. For example, 'action' plus two 'name' values makes
     * only two.
     */
    public boolean isValid(Map<String, List<String>> parameters) {
        return parameters.size() >= 3;
    }
}
