package network;

/**
 * One exchange with the app's API: the body that is sent, and, once AccountApiClient has run it, the
 * server's reply.
 */
public class ApiRequest {

    private String body;
    private String response;

    public String getBody() {
        return response != null ? response : body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /** The body that is sent. */
    public String getRequestBody() {
        return body;
    }

    public String getResponse() {
        return response;
    }

    public String getResponseBody() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    // Where the exchange went, its method and the HTTP status (0 when no reply came).
    private String url;
    private String requestType;
    private int statusCode;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRequestType() {
        return requestType;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Runs the request (its url, method and body) with the stored token when it names a url and has
     * no reply yet; the reply.
     */
    public String send() throws java.io.IOException {
        if (response == null && url != null)
            new api.ApiClient(null).execute(this);
        return response;
    }
}
