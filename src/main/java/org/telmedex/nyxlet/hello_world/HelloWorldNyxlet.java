/*
 * Declares the "helloworld" service by passing its name and its six handler classes to the
 * STROMANyxlet constructor. The handlers, and the two parameter checks next to this class, live in
 * the actionhandler package.
 */
package org.telmedex.nyxlet.hello_world;

import org.telmedex.engine.nyxlet.templates.stroma.STROMANyxlet;
import org.telmedex.nyxlet.hello_world.actionhandler.HelloWorld;
import org.telmedex.nyxlet.hello_world.actionhandler.HelloWorldChainable;
import org.telmedex.nyxlet.hello_world.actionhandler.HelloWorldValidationExample;
import org.telmedex.nyxlet.hello_world.actionhandler.OrchestrateHelloWorld;
import org.telmedex.nyxlet.hello_world.actionhandler.OrchestrateHelloWorldWithBroker;
import org.telmedex.nyxlet.hello_world.actionhandler.SimpleHelloWorld;

/**
 * The "helloworld" STROMA service with its six action handlers; this is the class a host loads.
 */
public class HelloWorldNyxlet extends STROMANyxlet {
    public HelloWorldNyxlet() throws Exception {
        // Requests reach the service by this first string; the tests pass the same "helloworld" to
        // every execute call.
        super("helloworld", HelloWorld.class, SimpleHelloWorld.class, HelloWorldValidationExample.class,
                HelloWorldChainable.class, OrchestrateHelloWorld.class, OrchestrateHelloWorldWithBroker.class);
    }
}
