/*
 * Stand-in for the company's services: one HTTP request as the stand-in received it, and the
 * answer it gives.
 */
package example.company.services;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Exchange {
    final String method;
    final String host;
    /** Path without the query, as sent (not decoded). */
    final String path;
    /** Raw query without '?', or "" when there is none. */
    final String query;
    final Map<String, String> headers;
    final byte[] body;

    int status = 200;
    String contentType = "application/json; charset=UTF-8";
    byte[] answer = new byte[0];
    final List<String> setCookies = new ArrayList<String>();

    Exchange(String method, String host, String target, Map<String, String> headers, byte[] body) {
        this.method = method;
        this.host = host;
        int q = target.indexOf('?');
        this.path = q < 0 ? target : target.substring(0, q);
        this.query = q < 0 ? "" : target.substring(q + 1);
        this.headers = headers;
        this.body = body;
    }

    /** The path and query as the app built them, e.g. "/irest/phs/pi?version=1.1". */
    String target() {
        return query.isEmpty() ? path : path + "?" + query;
    }

    String header(String name) {
        return headers.get(name.toLowerCase());
    }

    String text() {
        return new String(body, StandardCharsets.UTF_8);
    }

    Map<String, Object> json() {
        String text = text().trim();
        return text.isEmpty() ? new LinkedHashMap<String, Object>() : Json.object(text);
    }

    /** A query parameter, decoded; the app encodes only spaces, so '+' stays '+'. */
    String param(String name) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            if (key.equals(name)) {
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    return URLDecoder.decode(value.replace("+", "%2B"), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    return value;
                }
            }
        }
        return null;
    }

    String cookie(String name) {
        String cookies = header("Cookie");
        if (cookies == null) {
            return null;
        }
        for (String part : cookies.split(";")) {
            String[] kv = part.trim().split("=", 2);
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return null;
    }

    Exchange send(int status, String contentType, String text) {
        this.status = status;
        this.contentType = contentType;
        this.answer = text.getBytes(StandardCharsets.UTF_8);
        return this;
    }

    Exchange json(Object value) {
        return send(200, "application/json; charset=UTF-8", value instanceof String ? (String) value : Json.write(value));
    }

    Exchange xml(String xml) {
        return send(200, "application/xml; charset=UTF-8", xml);
    }

    Exchange bytes(String contentType, byte[] data) {
        this.status = 200;
        this.contentType = contentType;
        this.answer = data;
        return this;
    }

    Exchange fail(int status, String message) {
        return send(status, "application/json; charset=UTF-8",
                Json.write(Json.obj("TIAA-ESB ResponseStatus", Json.obj("Status", "FAILURE", "ResponseText", message))));
    }
}
