//
// Stand-in for the host engine: names the actions an action handler answers.
//
package org.telmedex.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AHandler {
    String[] value();
}
