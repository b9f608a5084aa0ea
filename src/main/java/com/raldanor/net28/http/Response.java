package com.raldanor.net28.http;

import java.util.List;
import java.util.Map;

/**
 * The headers and body of a reply. As text it is the body.
 */
public class Response {

    private Map<String, List<String>> headers;
    private String body;

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    public void setBody(String body) {
        this.body = body;
    }

    @Override
    public String toString() {
        return body;
    }
}
