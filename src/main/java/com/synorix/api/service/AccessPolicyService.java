package com.synorix.api.service;

import co.seltedor.platform.useragentutils.SdkInfoProvider;

import com.synorix.api.constants.Constants;
import com.synorix.api.enums.AuthenticationType;
import com.synorix.api.exception.AccessPolicyException;
import com.synorix.api.exception.FullAuthApiException;
import com.synorix.api.exception.UnauthorizedException;
import com.synorix.api.http.HttpMethod;
import com.synorix.api.http.HttpRequest;
import com.synorix.api.http.HttpResponse;
import com.synorix.api.http.UrlFetcher;
import com.synorix.api.model.JacksonObjectMapper;
import com.synorix.api.model.iam.AccessPolicy;
import com.synorix.api.model.iam.AccessPolicyFetchParams;
import com.synorix.api.model.iam.AccessPolicyListResult;
import com.synorix.api.model.iam.AccessPolicyRequest;
import com.synorix.api.model.iam.AccessPolicyResponse;
import com.synorix.api.model.response.BaseResponse;
import com.synorix.api.utils.Preconditions;
import com.synorix.api.utils.QueryParams;

import java.io.IOException;
import java.util.HashMap;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service class for interacting with IAM Access Policy APIs.
 *
 * <ul>
 *     <li>Fetch access policy details</li>
 * </ul>
 */
public class AccessPolicyService {
    public static final String ACCESS_TOKEN_CANNOT_BE_NULL = "accessToken cannot be null";
    private static final Logger log = LoggerFactory.getLogger(AccessPolicyService.class);

    /**
     * All four fields are set once in the constructor. liveMode is read only there, so a different
     * environment needs a new instance.
     */
    private final String baseUrl;
    private final AuthenticationType authenticationType;
    private final JacksonObjectMapper jacksonObjectMapper;
    private final UrlFetcher urlFetcher;

    /**
     * Initialize {@link AccessPolicyService}
     * @param liveMode The environment to be used for requests
     * @param authenticationType how client is Authenticating with Fullauth API
     */
    public AccessPolicyService(final boolean liveMode, final AuthenticationType authenticationType) {
        Preconditions.check(authenticationType == null, "authenticationType cannot be null");
        this.baseUrl = Constants.Api.getUrl(liveMode);
        this.authenticationType = authenticationType;
        this.jacksonObjectMapper = new JacksonObjectMapper();
        // This service passes null where the auth services pass a product name.
        SdkInfoProvider sdkInfoProvider = new SdkInfoProvider(AccessPolicyService.class.getClassLoader().getResourceAsStream("lucy-auth-sdk.properties"), null);
        this.urlFetcher = new UrlFetcher(sdkInfoProvider.getUserAgent());
    }

    /**
     * Fetches the access policy for a given member, filtered by type and resource.
     *
     * @param accessToken The token used for authentication. Must not be null.
     * @param accessPolicyRequest The request containing member info and filters.
     * @return The resolved {@link AccessPolicy} matching the criteria.
     * @throws AccessPolicyException If the request fails due to invalid parameters or a server error.
     * @throws UnauthorizedException If the provided access token is invalid or unauthorized.
     */
    public AccessPolicy getAccessPolicy(final String accessToken, final AccessPolicyRequest accessPolicyRequest) throws AccessPolicyException, UnauthorizedException {
        Preconditions.check(accessToken == null, ACCESS_TOKEN_CANNOT_BE_NULL);
        Preconditions.check(accessPolicyRequest  == null, "accessPolicyRequest cannot be null");
        // The URL and query string are built outside the try, so a failure here reaches the caller
        // unwrapped rather than as an AccessPolicyException.
        final var urlTemplate = Constants.Api.IAM_ACCESS_POLICY_MEMBER_PATH_BUILDER.apply(accessPolicyRequest.getMember());
        final var queryString = QueryParams.builder()
                .queryParam(new HashMap<>())
                .build()
                .add("type", accessPolicyRequest.getType())
                .add("resource", accessPolicyRequest.getResource())
                .toQueryString();
        final var fetchAccessPolicyUrl = buildUrl(urlTemplate, queryString);
        try {
            final var request = new HttpRequest(fetchAccessPolicyUrl, HttpMethod.GET);
            addAuthorizationHeader(request, accessToken);
            final HttpResponse response = urlFetcher.makeRequest(request);
            final AccessPolicyResponse policyResponse = parseResponse(response);
            // Reaching here means the status was 2xx, because every other status has already
            // thrown in validateHttpResponse.
            return policyResponse.getAccessPolicy();
        } catch (IOException | FullAuthApiException e) {
            throw new AccessPolicyException("Failed to get access policy: " + e.getMessage(), e);
        }
    }


    /**
     * Fetches the access policy from its unique identifier.
     *
     * @param accessToken The token used for authentication. Must not be null.
     * @param policyId The unique identifier of the access policy to retrieve.
     * @return The resolved {@link AccessPolicy} matching the criteria.
     * @throws AccessPolicyException If the request fails due to invalid parameters or a server error.
     * @throws UnauthorizedException If the provided access token is invalid or unauthorized.
     */
    public AccessPolicy getAccessPolicy(final String accessToken, final String policyId) throws AccessPolicyException, UnauthorizedException {
        Preconditions.check(accessToken == null, ACCESS_TOKEN_CANNOT_BE_NULL);
        // Only null is rejected. An empty id still produces a request to the by-id path.
        Preconditions.check(policyId  == null, "invalid Policy Id");
        final var urlTemplate = Constants.Api.IAM_ACCESS_POLICY_BY_ID_PATH_BUILDER.apply(policyId);
        final var accessPolicyUrl = buildUrl(urlTemplate, null);
        try {
            final var request = new HttpRequest(accessPolicyUrl, HttpMethod.GET);
            addAuthorizationHeader(request, accessToken);
            final HttpResponse response = urlFetcher.makeRequest(request);
            final AccessPolicyResponse policyResponse = parseResponse(response);
            return policyResponse.getAccessPolicy();
        } catch (IOException | FullAuthApiException e) {
            throw new AccessPolicyException("Failed to get access policy by ID: " + e.getMessage(), e);
        }
    }

    /**
     * Fetches the access policies with the unique identifiers specified in the request
     * @param accessToken The token used for authentication. Must not be null.
     * @param ids The set of ids of the access policies to retrieve.
     * @return The resolved {@link AccessPolicyListResult}.
     * @throws AccessPolicyException If the request fails due to invalid parameters or a server error.
     * @throws UnauthorizedException If the provided access token is invalid or unauthorized.
     */
    public AccessPolicyListResult getAccessPolicies(final String accessToken, final Set<String> ids) throws AccessPolicyException, UnauthorizedException {
        Preconditions.check(accessToken == null, ACCESS_TOKEN_CANNOT_BE_NULL);
        Preconditions.check(ids == null, "invalid id");
        // Only a null set is rejected. The ids are sent as a JSON array in a POST body rather than
        // in the query string, and an empty set is sent as [].
        final var accessPolicyUrl = buildUrl("/api/v1/iam/accessPolicy/ids", null);
        try {
            final var payload = jacksonObjectMapper.writeValueAsString(ids);
            final var request = new HttpRequest(accessPolicyUrl, HttpMethod.POST);
            addAuthorizationHeader(request, accessToken);
            request.setContentType("application/json");
            request.setPayload(payload.getBytes());
            final HttpResponse response = urlFetcher.makeRequest(request);
            // The list result is built from the same response type that the single-policy fetches
            // parse.
            return AccessPolicyListResult.from(parseResponse(response));
        } catch (IOException | FullAuthApiException e) {
            throw new AccessPolicyException("Failed to get access policies: " + e.getMessage(), e);
        }
    }

    /**
     * Fetches the access policies based on the filters specified in the request
     * @param accessToken The token used for authentication. Must not be null.
     * @param fetchParams The fetch parameters containing the filters for the access policies to retrieve.
     * @return The resolved {@link AccessPolicyListResult}.
     * @throws AccessPolicyException If the request fails due to invalid parameters or a server error.
     * @throws UnauthorizedException If the provided access token is invalid or unauthorized.
     */
    public AccessPolicyListResult getAccessPolicies(final String accessToken, final AccessPolicyFetchParams fetchParams) throws AccessPolicyException, UnauthorizedException {
        Preconditions.check(accessToken == null, ACCESS_TOKEN_CANNOT_BE_NULL);
        Preconditions.check(fetchParams == null, "invalid fetch params");
        // fetchParams supplies the filters. If its query string is empty, the bare list URL is
        // used with no '?'.
        final var queryString = fetchParams.toQueryParam();
        final var accessPolicyUrl = buildUrl("/api/v1/iam/accessPolicy", queryString);
        try {
            final var request = new HttpRequest(accessPolicyUrl, HttpMethod.GET);
            addAuthorizationHeader(request, accessToken);
            final HttpResponse response = urlFetcher.makeRequest(request);
            return AccessPolicyListResult.from(parseResponse(response));
        } catch (IOException | FullAuthApiException e) {
            throw new AccessPolicyException("Failed to get access policies: " + e.getMessage(), e);
        }
    }


    /**
     * Adds an HTTP Authorization header to the given request using the provided access token.
     *
     * @param request The HTTP request to which the Authorization header will be added.
     * @param accessToken The raw access token to be used; may represent an API key or a bearer token
     *                    depending on the configured {@code authenticationType}.
     * @throws AccessPolicyException If the access token is {@code null} or empty after trimming whitespace.
     */
    private void addAuthorizationHeader(HttpRequest request, String accessToken) throws AccessPolicyException {
        // The public methods reject only null, so a blank or whitespace-only token is stopped
        // here, before any request is made.
        if (accessToken == null || accessToken.trim().isEmpty()) {
            throw new AccessPolicyException("Access token cannot be null or empty");
        }

        // For example, API_KEY with token abc gives "ApiKey abc", and ACCESS_TOKEN gives "Bearer
        // abc". The token is sent untrimmed.
        String authHeader = switch (authenticationType) {
            case API_KEY -> "ApiKey " + accessToken;
            case ACCESS_TOKEN -> "Bearer " + accessToken;
            default -> "";
        };
        request.addHeader("Authorization", authHeader);
    }

    /**
     * Builds a fully qualified URL by combining the base URL with the given path and optional query string.
     *
     * @param path The endpoint path to be appended to the base URL. Must not be {@code null}.
     * @param queryString The optional query string to include in the URL. If {@code null} or empty, it is omitted.
     * @return The fully constructed URL string including base URL, path, and optional query string.
     */
    private String buildUrl(final String path, final String queryString) {
        // No separator is inserted, so the slash must come from path or baseUrl. For example, path
        // /api/v1/iam/accessPolicy with query type=x gives baseUrl followed by
        // /api/v1/iam/accessPolicy?type=x.
        final String url = baseUrl + path;
        return (queryString != null && !queryString.isEmpty()) ? url + "?" + queryString : url;
    }

    /**
     * Parses the HTTP response and converts it into an {@link AccessPolicyResponse} object.
     *
     * @param response The HTTP response containing the access policy payload in JSON format.
     * @return The parsed {@link AccessPolicyResponse}.
     * @throws AccessPolicyException If the response body is invalid or cannot be parsed into an {@link AccessPolicyResponse}.
     */
    private AccessPolicyResponse parseResponse(HttpResponse response) throws UnauthorizedException, AccessPolicyException {
        // The status is checked before parsing, so error bodies are never read as an
        // AccessPolicyResponse.
        validateHttpResponse(response);
        try {
            return jacksonObjectMapper.readValue(response.getResponseContent(), AccessPolicyResponse.class);
        } catch (IOException e) {
            // The full response body is both logged and included in the exception message.
            log.error("Failed to parse AccessPolicy response. Body: {}", response.getResponseContent(), e);
            String errorMessage = "Failed to parse server response: " + e.getMessage() +
                    "\nResponse body: " + response.getResponseContent();
            throw new AccessPolicyException(errorMessage, e);
        }
    }

    /**
     * Validates the HTTP response and throws exceptions for specific status codes.
     *
     * @param response The HTTP response to validate.
     * @throws UnauthorizedException If status code is 401 (Unauthorized) or 403 (Forbidden).
     * @throws AccessPolicyException If status code is 404 (Not Found) or other errors.
     */
    private void validateHttpResponse(HttpResponse response) throws UnauthorizedException, AccessPolicyException {
        // 401, 403 and 404 are tested before the 2xx range. Any other status goes to
        // handleErrorResponse, which always throws, so a normal return means success.
        if (response.getStatusCode() == 401) {
            throw new UnauthorizedException("Unauthorized request");
        }
        if (response.getStatusCode() == 403) {
            throw new UnauthorizedException("Forbidden - insufficient scope");
        }
        if (response.getStatusCode() == 404) {
            throw new AccessPolicyException("Access Policy not found");
        }
        if (response.getStatusCode() >= 200 && response.getStatusCode() < 300) {
            return; // Success
        }
        handleErrorResponse(response);
    }

    /**
     * Handles error responses and throws appropriate exceptions.
     *
     * @param response The HTTP response with error status code.
     * @throws AccessPolicyException With detailed error information.
     */
    private void handleErrorResponse(HttpResponse response) throws AccessPolicyException {
        // This method never returns normally; every path ends in an AccessPolicyException.
        BaseResponse<?> baseResponse;
        try {
            // Try to parse as BaseResponse to extract error message
            baseResponse = jacksonObjectMapper.readValue(
                    response.getResponseContent(),
                    jacksonObjectMapper.getTypeFactory().constructParametricType(
                            BaseResponse.class,
                            Object.class
                    )
            );
        } catch (Exception e) {
            // If the body is not a BaseResponse, the raw body goes into the message instead. The
            // parse error is not attached as the cause.
            throw new AccessPolicyException(
                    "Request failed with status " + response.getStatusCode() +
                            ". Response: " + response.getResponseContent()
            );
        }

        // msg is preferred over error. A body of JSON null parses to null and leaves only the
        // status, as in "Request failed with status 500".
        String errorMsg = "Request failed with status " + response.getStatusCode();
        if (baseResponse != null && baseResponse.getMsg() != null) {
            errorMsg += ": " + baseResponse.getMsg();
        } else if (baseResponse != null && baseResponse.getError() != null) {
            errorMsg += ": " + baseResponse.getError();
        }

        throw new AccessPolicyException(errorMsg);
    }
}
