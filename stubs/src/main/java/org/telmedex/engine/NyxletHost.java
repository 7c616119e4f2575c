//
// Stand-in for the host engine: loads the nyxlet classes named on the command line and serves
// them over HTTP on 127.0.0.1:8080 as /{service}?{parameters}. The HTTP method is the default
// action, a body is the data object, and JSON is used when the Accept or Content-Type header
// names application/json, else XML.
//
package org.telmedex.engine;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.telmedex.engine.nyxlet.templates.stroma.STROMANyxlet;
import org.telmedex.engine.stroma.STROMAResponse;

public class NyxletHost {
    public static void main(String[] args) throws Exception {
        for (String nyxletClassName : args) {
            Class.forName(nyxletClassName).getConstructor().newInstance();
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", exchange -> {
            try {
                serve(exchange);
            }
            catch (Exception e) {
                answer(exchange, 400, e.toString());
            }
        });
        server.start();
    }

    private static void serve(HttpExchange exchange) throws Exception {
        Map<String, List<String>> parameters = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameAndValue = pair.split("=", 2);
            parameters.computeIfAbsent(URLDecoder.decode(nameAndValue[0], StandardCharsets.UTF_8), name -> new ArrayList<>())
                    .add(nameAndValue.length > 1 ? URLDecoder.decode(nameAndValue[1], StandardCharsets.UTF_8) : "");
        }
        String headers = exchange.getRequestHeaders().getFirst("Accept") + exchange.getRequestHeaders().getFirst("Content-Type");
        MetaTypeEnum metaType = headers.contains("application/json") ? MetaTypeEnum.JSON : MetaTypeEnum.XML;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);

        STROMAResponse response = STROMANyxlet.execute(exchange.getRequestURI().getPath().substring(1), exchange.getRequestMethod(),
                metaType, parameters, body.isEmpty() ? null : metaType.parseMeta(body), null);
        if (response.getErrorCode() != 0) {
            answer(exchange, response.getErrorCode(), response.getErrorMessage());
        }
        else {
            answer(exchange, 200, metaType.createMetaFromObject(response.getData()));
        }
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
