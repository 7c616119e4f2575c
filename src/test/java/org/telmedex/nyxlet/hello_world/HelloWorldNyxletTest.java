/*
 * Runs the helloworld service in-process through the static STROMANyxlet.execute and through
 * STROMAServiceRequest, in both JSON and XML. A single @BeforeAll step creates the nyxlet and then
 * discards the instance, so every test depends on that construction alone making "helloworld"
 * reachable by the static calls. Helper methods build the parameter map from name/value pairs,
 * always send "GET", and read the response data, whose shape depends on the meta type. Each test
 * covers one kind of action: plain and simple hello, validation, chaining by map channel and by
 * prior response, orchestration, and broker orchestration.
 */
package org.telmedex.nyxlet.hello_world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.telmedex.engine.MetaTypeEnum.JSON;
import static org.telmedex.engine.MetaTypeEnum.XML;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.telmedex.engine.MetaTypeEnum;
import org.telmedex.engine.nyxlet.templates.stroma.STROMANyxlet;
import org.telmedex.engine.stroma.STROMAResponse;
import org.telmedex.engine.stroma.STROMAServiceRequest;
import org.w3c.dom.Element;

class HelloWorldNyxletTest {
    /**
     * JUnit runs this once before any test, and with the default per-method lifecycle it must be
     * static.
     */
    @BeforeAll
    static void load() throws Exception {
        new HelloWorldNyxlet();
    }

    /**
     * Arguments alternate name, value, name, value. A repeated name adds to its list in call
     * order, so ("name", "Ann", "name", "Bo") gives {name=[Ann, Bo]}. An odd count throws
     * ArrayIndexOutOfBoundsException at i + 1.
     */
    private static Map<String, List<String>> parameters(String... namesAndValues) {
        Map<String, List<String>> parameters = new HashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            parameters.computeIfAbsent(namesAndValues[i], name -> new ArrayList<>()).add(namesAndValues[i + 1]);
        }
        return parameters;
    }

    /**
     * The method is always "GET". The first call below sends no 'action' and still expects the
     * hello text, so that test relies on the method acting as the default action. prior is handed
     * on as the response to chain from, or null.
     */
    private static STROMAResponse run(MetaTypeEnum metaType, Object dataObject, STROMAResponse prior, String... namesAndValues) {
        return STROMANyxlet.execute("helloworld", "GET", metaType, parameters(namesAndValues), dataObject, prior);
    }

    /**
     * For XML responses only: with JSON data the cast throws ClassCastException. getTextContent
     * joins the text of every descendant.
     */
    private static String text(STROMAResponse response) {
        return ((Element) response.getData()).getTextContent();
    }

    //
    // A value written with getMetaStringFromMap: a JSON key, or an attribute of XML's <map>.
    //
    private static String field(STROMAResponse response, String key) {
        // For JSON, getString throws JSONException when the key is missing. For XML, the attribute
        // is read from the first child of the data element, and getAttribute gives "" when it is
        // absent.
        return response.getData() instanceof JSONObject ? ((JSONObject) response.getData()).getString(key)
                : ((Element) ((Element) response.getData()).getFirstChild()).getAttribute(key);
    }

    @Test
    void sayHelloAddsNamesAndTheMessageOfTheDataObject() throws Exception {
        // JSON data comes back as an object tree: the message element becomes root.message, and
        // its text sits under "$".
        STROMAResponse response = run(JSON, new JSONObject("{\"message\":\"hi\"}"), null, "name", "Ann", "name", "Bo");
        assertEquals("Hello World: [Ann] [Bo] hi", ((JSONObject) response.getData()).getJSONObject("root").getJSONObject("message").getString("$"));
        // With no 'name' parameter there are no bracketed names, so only the data object's message
        // value follows the prefix.
        assertEquals("Hello World: hi", text(run(XML, XML.parseMeta("<data><message value=\"hi\"/></data>"), null, "action", "sayhello")));
        // A message element with no value attribute leaves nothing after "Hello World: ", trailing
        // space included.
        assertEquals("Hello World: ", text(run(XML, XML.parseMeta("<data><message/></data>"), null, "action", "sayhello")));
    }

    @Test
    void simpleSayHelloListsTheNames() {
        // No data object is passed, so the text ends with the space after the last bracketed name.
        assertEquals("Hello World: [Ann] [Bo] ", text(run(XML, null, null, "action", "simplesayhello", "name", "Ann", "name", "Bo")));
    }

    @Test
    void sayHelloValidationRunsTheChecksBeforeTheHandler() {
        // Counting 'action', there are three parameter names, and "Alice" has five characters, so
        // both checks pass.
        assertEquals("Hello World: [Alice] ", text(run(XML, null, null, "action", "sayhellovalidation", "name", "Alice", "lang", "en")));

        // Only two parameter names, and "Bob" has three characters, so both checks fail. They are
        // reported in the order they ran, joined by ", ".
        STROMAResponse failed = run(XML, null, null, "action", "sayhellovalidation", "name", "Bob");
        assertEquals(400, failed.getErrorCode());
        assertEquals("Failed checks: AtLeast3ParametersExist, ParameterHas5Characters", failed.getErrorMessage());
        // A failed check yields an error response without data.
        assertNull(failed.getData());

        // ParameterHasValue stops the checks after it, so ParameterHas5Characters is not named.
        assertEquals("Failed checks: ParameterHasValue", run(XML, null, null, "action", "sayhellovalidation", "name", "", "lang", "en").getErrorMessage());
    }

    @Test
    void sayHelloChainableCountsEachHop() {
        // A single 'action' value is one hop, so count is 1 and the message is the unchained one.
        STROMAResponse direct = run(JSON, null, null, "action", "sayhellochainable", "name", "a");
        assertEquals("1", field(direct, "count"));
        assertEquals("(original message) Hello World [a] ", field(direct, "message"));

        // Two 'action' values make a two-link chain: the second hop sees the first hop's output,
        // raises count to 2 and wraps the first message in brackets.
        STROMAResponse chained = run(JSON, null, null, "action", "sayhellochainable", "action", "sayhellochainable", "name", "a");
        assertEquals("2", field(chained, "count"));
        assertEquals("Chained Invocation (Via Map Channel) 1 :[(original message) Hello World [a] ]", field(chained, "message"));

        // A prior response of another action is not taken as chain input.
        STROMAResponse other = run(JSON, null, null, "action", "simplesayhello");
        // Without a usable input the count starts again at 1.
        assertEquals("1", field(run(JSON, null, other, "action", "sayhellochainable", "name", "a"), "count"));
    }

    @Test
    void sayHelloChainableTakesAPriorResponse() throws Exception {
        // Covers both chaining paths, once for each meta type constant, with the same parameters
        // on both calls.
        for (MetaTypeEnum metaType : MetaTypeEnum.values()) {
            Map<String, List<String>> parameters = parameters("action", "sayhellochainable", "name", "a");
            // STROMAServiceRequest.execute throws on an error response, so a failure in either
            // request fails the test with that exception.
            STROMAResponse prior = new STROMAServiceRequest("helloworld", metaType, parameters, null).execute();
            // The first call's response is passed as the prior response, so the second call counts
            // 2 and names the STROMAResponse path in its message.
            STROMAResponse response = new STROMAServiceRequest("helloworld", metaType, parameters, prior).execute();
            assertEquals("2", field(response, "count"));
            assertEquals("Chained Invocation (Via STROMAResponse) 1 :[(original message) Hello World [a] ]", field(response, "message"));
        }
    }

    @Test
    void orchestrateSayHelloReturnsTheChainableResponse() {
        // The MY_RESPONSE field holds the chainable action's response as JSON text, so it is
        // parsed again. EXAMPLE_NAME is the name the orchestrator sends itself.
        JSONObject orchestrated = new JSONObject(field(run(JSON, null, null, "action", "orchestratesayhello"), "MY_RESPONSE"));
        assertEquals("1", orchestrated.getString("count"));
        assertEquals("(original message) Hello World [EXAMPLE_NAME] ", orchestrated.getString("message"));
    }

    @Test
    void orchestrateSayHelloBrokerNumbersTheTenResults() {
        // Request 1 carries no name; requests 2 to 10 carry EXAMPLE_NAME_1 to EXAMPLE_NAME_9. For
        // example, i = 1 appends "Brokered request 2:[Hello World: [EXAMPLE_NAME_1] ] ". Every
        // entry ends in a space.
        StringBuilder expected = new StringBuilder("Brokered request 1:[Hello World: ] ");
        for (int i = 1; i < 10; i++) {
            expected.append("Brokered request ").append(i + 1).append(":[Hello World: [EXAMPLE_NAME_").append(i).append("] ] ");
        }
        assertEquals(expected.toString(), field(run(JSON, null, null, "action", "orchestratesayhellobroker"), "message"));

        // A broker target other than the default makes the handler report a 500 error instead of
        // results.
        STROMAResponse refused = run(JSON, null, null, "action", "orchestratesayhellobroker", "broker-target", "elsewhere");
        assertEquals(500, refused.getErrorCode());
        // The message starts with the handler's own label, and a broker error text follows it.
        assertTrue(refused.getErrorMessage().startsWith("OrchestrateHelloWorldWithBroker.handle: "));
        assertTrue(refused.getErrorMessage().contains("Service Broker error"));
    }
}
