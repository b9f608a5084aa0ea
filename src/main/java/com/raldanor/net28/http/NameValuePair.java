package com.raldanor.net28.http;

/**
 * A form parameter.
 */
public interface NameValuePair {
    String getName();

    String getValue();
}
