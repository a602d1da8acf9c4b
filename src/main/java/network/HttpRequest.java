package network;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * ApiService's transport: one request per instance. execute sends the request and reads the whole
 * response before it returns; the getters then hold the status code, its reason phrase and the
 * body. When execute throws, the code stays 0 and the body null.
 */
public class HttpRequest {

    public enum RequestMethod { GET, POST, PUT, DELETE }

    private int responseCode = 0;
    private String message = "";
    private String response = null;

    /**
     * headers go out as request headers, params as an url-encoded form body (POST, PUT) or as the
     * query string (GET, DELETE). Either list may be null.
     */
    public void execute(RequestMethod method, String url, ArrayList<NameValuePair> headers, ArrayList<NameValuePair> params) throws Exception {
        String query = (params == null || params.isEmpty()) ? "" : (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(params, "UTF-8");
        HttpRequestBase request;
        switch (method) {
            case POST:
                request = new HttpPost(url);
                break;
            case PUT:
                request = new HttpPut(url);
                break;
            case DELETE:
                request = new HttpDelete(url + query);
                break;
            default:
                request = new HttpGet(url + query);
                break;
        }
        if (request instanceof HttpEntityEnclosingRequestBase && params != null) {
            ((HttpEntityEnclosingRequestBase) request).setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        }
        if (headers != null) {
            for (NameValuePair header : headers) {
                request.addHeader(header.getName(), header.getValue());
            }
        }
        try (CloseableHttpClient client = HttpClients.createSystem()) {
            HttpResponse httpResponse = client.execute(request);
            responseCode = httpResponse.getStatusLine().getStatusCode();
            message = httpResponse.getStatusLine().getReasonPhrase();
            HttpEntity entity = httpResponse.getEntity();
            if (entity != null) {
                response = EntityUtils.toString(entity, "UTF-8");
            }
        } catch (IOException e) {
            message = e.toString();
            throw e;
        }
    }

    public String getResponse() {
        return response;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getMessage() {
        return message;
    }
}
