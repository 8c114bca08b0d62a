// Stand-in for the Facebook SDK's GraphResponse (not the real library).
package com.facebook;

public class GraphResponse {

    private final String rawResponse;
    private final FacebookRequestError error;

    GraphResponse(String rawResponse, FacebookRequestError error) {
        this.rawResponse = rawResponse;
        this.error = error;
    }

    /** Null when the request succeeded. */
    public FacebookRequestError getError() {
        return error;
    }

    /** The JSON text of the response. */
    public String getRawResponse() {
        return rawResponse;
    }
}
