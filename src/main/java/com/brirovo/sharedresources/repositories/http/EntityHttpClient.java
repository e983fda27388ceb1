/*
 * Sends JSON requests to the entity API through App Engine URL Fetch and maps the replies with
 * Jackson. Each public send method first builds a request in createRequest, which joins the
 * injected base URL to the route and adds JSON Accept and Content-type headers plus the caller's
 * headers. It then runs the request through sendRequest, which rejects any status other than 200.
 * POST and PUT serialize the entity as the payload, and GET, POST and PUT read the body into the
 * caller's TypeReference. Failures in URL building, serialization, transport or status checks all
 * surface as EntityHttpException.
 */
package com.brirovo.sharedresources.repositories.http;

import com.brirovo.sharedresources.entities.DuWebEntity;
import com.brirovo.sharedresources.exceptions.EntityHttpException;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.appengine.api.urlfetch.FetchOptions;
import com.google.appengine.api.urlfetch.HTTPHeader;
import com.google.appengine.api.urlfetch.HTTPMethod;
import com.google.appengine.api.urlfetch.HTTPRequest;
import com.google.appengine.api.urlfetch.HTTPResponse;
import com.google.appengine.api.urlfetch.URLFetchService;
import com.google.appengine.api.urlfetch.URLFetchServiceFactory;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.http.HttpStatus;
import org.springframework.stereotype.Service;

@Service
public class EntityHttpClient {
    private final URLFetchService httpService;
    protected final ObjectMapper objectMapper;
    /**
     * Spring fills this from the entityApiUrl property after construction, and it must be set
     * before any request is built.
     */
    @Value("${entityApiUrl}")
    public String baseUrl;

    public EntityHttpClient() {
        httpService = URLFetchServiceFactory.getURLFetchService();
        objectMapper = new ObjectMapper();
    }

    public <T> T sendGet(String urlRoute, Map<String, String> headerValues, TypeReference<T> ref) {
        HTTPRequest request = createRequest(urlRoute, HTTPMethod.GET, headerValues);
        try {
            HTTPResponse response = sendRequest(request);
            // A malformed JSON reply also lands in the IOException catch below, and that message
            // carries only the route.
            return objectMapper.readValue(response.getContent(), ref);
        } catch (IOException ex) {
            throw new EntityHttpException("Error fetching from entity api with url: " + urlRoute);
        }
    }

    public <T> T sendPost(String urlRoute, Map<String, String> headerValues, DuWebEntity entity, TypeReference<T> ref) {
        HTTPRequest request = createRequest(urlRoute, HTTPMethod.POST, headerValues);
        try {
            // JsonProcessingException extends IOException, so its catch must come first. It also
            // catches a reply that fails to parse in readValue, which then reports the entity
            // rather than the route.
            request.setPayload(objectMapper.writeValueAsBytes(entity));
            HTTPResponse response = sendRequest(request);
            return objectMapper.readValue(response.getContent(), ref);
        } catch (JsonProcessingException ex) {
            throw new EntityHttpException("Issue parsing entity: " + entity, ex);
        } catch (IOException ex) {
            throw new EntityHttpException("Error posting to entity api with url: " + urlRoute);
        }
    }

    public <T> T sendPut(String urlRoute, Map<String, String> headerValues, DuWebEntity entity, TypeReference<T> ref) {
        HTTPRequest request = createRequest(urlRoute, HTTPMethod.PUT, headerValues);
        try {
            request.setPayload(objectMapper.writeValueAsBytes(entity));
            HTTPResponse response = sendRequest(request);
            return objectMapper.readValue(response.getContent(), ref);
        } catch (JsonProcessingException ex) {
            throw new EntityHttpException("Issue parsing entity: " + entity, ex);
        } catch (IOException ex) {
            throw new EntityHttpException("Error putting to entity api with url: " + urlRoute);
        }
    }

    public void sendDelete(String urlRoute, Map<String, String> headerValues) {
        HTTPRequest request = createRequest(urlRoute, HTTPMethod.DELETE, headerValues);
        try {
            // Only the status check matters here.
            sendRequest(request);
        } catch (IOException ex) {
            throw new EntityHttpException("Error deleting from entity api with url: " + urlRoute);
        }
    }

    private HTTPRequest createRequest(String urlRoute, HTTPMethod method, Map<String, String> headerValues) {
        try {
            // Routes begin with "/", so the base URL is joined with no separator. allowTruncate
            // cuts an oversized reply instead of failing. With redirects off, a 3xx reply comes
            // back as-is and fails the 200 check.
            HTTPRequest request = new HTTPRequest(new URL(this.baseUrl + urlRoute), method, FetchOptions.Builder.allowTruncate().doNotFollowRedirects());
            request.addHeader(new HTTPHeader("Accept", "application/json"));
            request.addHeader(new HTTPHeader("Content-type", "application/json"));
            // Caller headers are added after the two defaults.
            headerValues.forEach((n, v) -> request.addHeader(new HTTPHeader(n, v)));
            return request;
        } catch (MalformedURLException e) {
            throw new EntityHttpException("Problem formatting url for url: " + urlRoute, e);
        }
    }

    private HTTPResponse sendRequest(HTTPRequest request) throws IOException {
        // fetch blocks until the reply arrives and throws IOException on transport failure.
        HTTPResponse response = this.httpService.fetch(request);
        // Any other code fails, including 201 or 204. EntityHttpException is unchecked, so it
        // passes the callers' IOException catches unchanged.
        if (response.getResponseCode() != HttpStatus.OK.value()) {
            throw new EntityHttpException("200 code not received");
        }
        return response;
    }
}
