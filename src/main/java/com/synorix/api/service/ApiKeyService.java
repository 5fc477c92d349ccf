package com.synorix.api.service;

import co.seltedor.platform.useragentutils.SdkInfoProvider;

import com.synorix.api.constants.Constants;
import com.synorix.api.exception.ApiKeyResponseException;
import com.synorix.api.exception.FullAuthApiException;
import com.synorix.api.exception.UnauthorizedException;
import com.synorix.api.http.HttpMethod;
import com.synorix.api.http.HttpRequest;
import com.synorix.api.http.HttpResponse;
import com.synorix.api.http.UrlFetcher;
import com.synorix.api.model.JacksonObjectMapper;
import com.synorix.api.model.apikey.ApiKey;
import com.synorix.api.model.apikey.RequestContext;
import com.synorix.api.model.apikey.request.ApiKeyCreateRequest;
import com.synorix.api.model.apikey.request.ApiKeyQueryRequest;
import com.synorix.api.model.apikey.request.ApiKeyUpdateRequest;
import com.synorix.api.model.response.BaseResponse;
import com.synorix.api.model.response.PaginatedResponse;
import com.synorix.api.utils.Preconditions;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import lombok.Builder;
import lombok.SneakyThrows;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Service for API Key management and verification operations.
 *
 * <p>This service provides methods to query, create, update, and delete API keys, as well as
 * verify API keys. API key lookups during verification are served from the cache when available.
 *
 * <p><b>Management Operations (OAuth 2.0 JWT Bearer authorization):</b>
 * <ul>
 *   <li><b>Query:</b> {@link #getApiKeys(String, ApiKeyQueryRequest)} - Get paginated list of API keys</li>
 *   <li><b>Get:</b> {@link #getApiKeyById(String, String)} - Get specific API key details</li>
 *   <li><b>Create:</b> {@link #createApiKey(String, ApiKeyCreateRequest)} - Create new API key</li>
 *   <li><b>Update:</b> {@link #updateApiKey(String, String, ApiKeyUpdateRequest)} - Update existing API key</li>
 *   <li><b>Delete:</b> {@link #deleteApiKey(String, String)} - Delete API key</li>
 * </ul>
 *
 * <p><b>Verification Operations (ApiKey Authorization - requires API key):</b>
 * <ul>
 *   <li><b>Verify:</b> {@link #isValidApiKey(String, RequestContext)} - Validate API key</li>
 *   <li><b>Get Details:</b> {@link #getApiKey(String)} - Get API key details during verification</li>
 * </ul>
 *
 * <p><b>Features:</b>
 * <ul>
 *   <li>Cache lookup with fallback to direct API calls when the cache has no value</li>
 *   <li>Retry logic when fetching from the server</li>
 *   <li>Hash-based cache keys for security</li>
 *   <li>Support for expiry, IP restrictions, and referrer validation</li>
 * </ul>
 *
 * <p><b>Usage:</b></p>
 * <pre>
 * // Management example
 * ApiKeyService service = ApiKeyService.builder()
 *     .live(true)
 *     .applicationName("MyApp")
 *     .threadPoolSize(3)
 *     .build();
 *
 * String jwtToken = "your-oauth2-jwt-token";
 * PaginatedResponse&lt;ApiKey&gt; apiKeys = service.getApiKeys(jwtToken, request);
 *
 * // Verification example (in middleware/filter)
 * boolean isValid = service.isValidApiKey(apiKey, requestContext);
 * if (isValid) {
 *     ApiKey keyDetails = service.getApiKey(apiKey);
 * }
 * </pre>
 *
 * @see com.synorix.api.model.apikey.ApiKey
 * @see com.synorix.api.model.apikey.RequestContext
 */
public class ApiKeyService extends ReadReplicaBaseService {
  /**
   * Prefix for cache entries that hold resolved keys. The full cache key is this prefix plus the
   * hash of the raw key, so the raw key never appears in the cache key.
   */
  private static final String API_KEY_CACHE_PREFIX = "ApiKey:";
  private static final Logger log = LoggerFactory.getLogger(ApiKeyService.class);

  /**
   * Constructs an ApiKeyService instance.
   *
   * <p>Lombok's @Builder pattern provides a fluent API for construction.
   *
   * <p><b>Configuration Parameters:</b></p>
   * <ul>
   *   <li><b>live:</b> true for production API, false for test/sandbox</li>
   *   <li><b>applicationName:</b> Optional identifier for User-Agent header</li>
   *   <li><b>threadPoolSize:</b> Thread pool size for parallel operations</li>
   *   <li><b>customDomain:</b> Optional custom API domain override</li>
   * </ul>
   */
  @Builder
  public ApiKeyService(final boolean live, final String applicationName, final int threadPoolSize,
      final String customDomain) {
    // Builds the User-Agent once, from the bundled properties resource (loaded through Constants'
    // class loader) and the optional applicationName. Every request from this instance carries it.
    super(buildUrl(live, customDomain), threadPoolSize,
        new UrlFetcher(
            new SdkInfoProvider(Constants.class.getClassLoader().getResourceAsStream("lucy-auth-sdk.properties"),
                applicationName).getUserAgent()),
        new JacksonObjectMapper(), live);
  }

  private static String buildUrl(boolean live, String customDomain) {
    // A non-null customDomain always wins, even an empty one. The default URL for live or test
    // mode is computed only when customDomain is null.
    return Objects.requireNonNullElseGet(customDomain, () -> Constants.Api.getUrl(live));
  }

  /**
   * Retrieves the complete API key information using the provided API key.
   *
   * <p>The cache is checked first using a hash of the API key. If no cached value is available,
   * the server's /current endpoint is queried, using the provided API key for authentication.
   *
   * @param apiKey the API key to authenticate with
   * @return ApiKey object containing all API key details
   * @throws ApiKeyResponseException if an error occurs while retrieving the API key
   * @throws UnauthorizedException if the API key is invalid
   */
  public ApiKey getApiKey(final String apiKey) throws ApiKeyResponseException, UnauthorizedException {
    // Each check is given the failing condition, and the message names the rule that was broken.
    Preconditions.check(apiKey == null, "apiKey cannot be null");
    // The hash is taken before any lookup, so only the hash goes into the cache key.
    final String hashedApiKey = hashSha256(apiKey);

    try {
      // Try to get from cache first with error handling
      // 1. Check if we can retrieve from cache
      final ApiKey extractedApiKey =
          getCacheValue(API_KEY_CACHE_PREFIX + hashedApiKey, ApiKey.class)
              .handleAsync((data, error) -> {
                // A cache error is treated the same as a miss: both yield null here. The join
                // below then does not throw for cache failures, and the server is asked instead.
                if (!Objects.isNull(error) || Objects.isNull(data)) {
                  return null;
                }
                return data;
              }).toCompletableFuture()
              .join();

      // The server result goes through the usual status rules. 401 or 403 reach the caller as
      // UnauthorizedException; 404 and other failures reach it as ApiKeyResponseException.
      return extractedApiKey != null ? extractedApiKey :
          // 2. If failed, then retrieve from server
          parseResponse(getFromServerWithRetry(() -> getCurrentApiKeyFromServer(apiKey)).get(), ApiKey.class);
    } catch (InterruptedException e) {
      // Restores the interrupt flag so code further up can still see the interruption.
      Thread.currentThread().interrupt();
      log.warn("Failed to get API key info from cache or server", e);
      throw new ApiKeyResponseException(e.getMessage(), e);
    } catch (ExecutionException e) {
      // Failures from the retrying server fetch arrive wrapped and are rethrown with the inner
      // message.
      log.warn("Failed to get API key info from cache or server", e);
      throw new ApiKeyResponseException(e.getMessage(), e);
    }
  }

  /**
   * Checks if an API key is valid and operational.
   *
   * <p>This method performs comprehensive validation of an API key including:
   * <ul>
   *   <li>Key existence verification</li>
   *   <li>Expiry date check (if set)</li>
   *   <li>IP address restrictions (if configured)</li>
   *   <li>Referrer restrictions (if configured)</li>
   * </ul>
   *
   * <p><b>Status Code Handling:</b>
   * <ul>
   *   <li>401 Unauthorized or 403 Forbidden: returns false</li>
   *   <li>200 OK with valid info: Proceeds with key validation logic</li>
   *   <li>404 Not Found and other error responses: Throws ApiKeyResponseException</li>
   * </ul>
   *
   * <p><b>Validation logic:</b>
   * <ul>
   *   <li>If receives 401 Unauthorized, immediately returns false (invalid key)</li>
   *   <li>If API key info is found, then follows these validation rules:</li>
   *   <ul>
   *     <li>If no API key info is returned, returns false</li>
   *     <li>If API key is expired, returns false</li>
   *     <li>If IP restrictions exist, and the request IP is not in allowed list, returns false</li>
   *     <li>If referrer restrictions exist, and the request referrer is not in allowed list, returns false</li>
   *     <li>Otherwise, returns true (API key is valid)</li>
   *   </ul>
   * </ul>
   */
  public boolean isValidApiKey(final String apiKey, final RequestContext context) throws ApiKeyResponseException {
    // context is checked first, so a call with both arguments null reports the missing context.
    Preconditions.check(context == null, "requestContext cannot be null");
    Preconditions.check(apiKey == null, "apiKey cannot be null");

    try {
      // 401 and 403 surface as UnauthorizedException and end in false below. 404 and other
      // failures are rethrown instead, so callers must tell an invalid key apart from a lookup
      // failure.
      ApiKey resolvedKey = getApiKey(apiKey);

      if (resolvedKey == null) {
        log.debug("API key does not exist");
        return false;
      }
      // Expiry is checked before restrictions, so an expired key is rejected whatever the
      // request's IP or referrer.
      if (resolvedKey.isExpired()) {
        log.debug("API key has expired");
        return false;
      }
      // With no restrictions object at all, both the IP and the referrer checks are skipped.
      if (resolvedKey.getRestrictions() != null) {
        if (!isIpAllowed(context.getIpAddress(), resolvedKey.getRestrictions().getAllowedIps())) {
          log.debug("Client IP {} is not allowed for this API key", context.getIpAddress());
          return false;
        }
        // Reached only after the IP check passed, so a key restricted on both must match both.
        if (!isReferrerAllowed(context.getReferrer(), resolvedKey.getRestrictions().getAllowedReferrers())) {
          log.debug("Referrer {} is not allowed for this API key", context.getReferrer());
          return false;
        }
      }
    } catch (final ApiKeyResponseException e) {
      log.warn("Unexpected error during API key validation: {}", e.getMessage());
      throw e;
    } catch (final UnauthorizedException e) {
      return false;
    }
    return true;
  }

  /**
   * Retrieves a paginated list of API keys.
   *
   * <p>This method makes a GET request to /api/v1/api-keys endpoint with optional query parameters
   * for filtering and pagination. Supports filtering by name and account ID.
   *
   * <p><b>Authorization:</b> Uses OAuth 2.0 JWT token for Bearer authentication
   *
   * @param authorizationToken OAuth 2.0 JWT token for authentication
   * @param request optional query parameters for filtering and pagination
   * @return PaginatedResponse containing list of API keys and pagination metadata
   * @throws ApiKeyResponseException if an error occurs while retrieving API keys
   * @throws UnauthorizedException if the authorization token is invalid or lacks required scopes
   */
  @SneakyThrows
  public PaginatedResponse<ApiKey> getApiKeys(final String authorizationToken, final ApiKeyQueryRequest request)
      throws ApiKeyResponseException, UnauthorizedException {
    // SneakyThrows lets the checked UnsupportedEncodingException from URLEncoder.encode(String,
    // String) pass undeclared. UTF-8 is always supported, so it does not occur here.
    Preconditions.check(authorizationToken == null, "authorizationToken cannot be null");

    // Build query parameters
    List<String> queryParams = new ArrayList<>();

    // A null request sends no query string at all.
    if (request != null) {
      // Blank or whitespace-only values are left out rather than sent empty. Non-blank values are
      // sent untrimmed.
      if (request.getName() != null && !request.getName().trim().isEmpty()) {
        // Values are form-encoded: "a b&c" becomes "name=a+b%26c".
        queryParams.add("name=" + URLEncoder.encode(request.getName(), StandardCharsets.UTF_8.name()));
      }
      if (request.getAccountId() != null && !request.getAccountId().trim().isEmpty()) {
        queryParams.add("accountId=" + URLEncoder.encode(request.getAccountId(), StandardCharsets.UTF_8.name()));
      }
      // limit is sent as given, with no range check here.
      if (request.getLimit() != null) {
        queryParams.add("limit=" + request.getLimit());
      }
      if (request.getCursor() != null && !request.getCursor().trim().isEmpty()) {
        queryParams.add("cursor=" + URLEncoder.encode(request.getCursor(), StandardCharsets.UTF_8.name()));
      }
    }

    // For example, name "x" with limit 10 gives "?name=x&limit=10". Parameter order follows the
    // checks above.
    String queryString = queryParams.isEmpty() ? "" : "?" + String.join("&", queryParams);
    final String uri = url + "/api/v1/api-keys" + queryString;

    try {
      final HttpRequest httpRequest = new HttpRequest(uri, HttpMethod.GET);
      // Management calls authenticate with the Bearer token, unlike the ApiKey scheme used for
      // verification.
      httpRequest.addHeader("Authorization", "Bearer " + authorizationToken);

      final HttpResponse response = urlFetcher.makeRequest(httpRequest);
      return parseApiKeysCollectionResponse(response);
    } catch (final IOException | FullAuthApiException e) {
      throw new ApiKeyResponseException("Failed to get API keys: " + e.getMessage(), e);
    }
  }

  /**
   * Retrieves detailed information about a specific API key.
   *
   * <p>This method makes a GET request to the API key's endpoint to retrieve
   * information about a specific API key.
   *
   * <p><b>Authorization:</b> Uses OAuth 2.0 JWT token for Bearer authentication
   *
   * @param authorizationToken OAuth 2.0 JWT token for authentication
   * @param apiKeyId the unique identifier of the API key to retrieve
   * @return ApiKey object containing detailed API key information
   * @throws ApiKeyResponseException if an error occurs while retrieving the API key
   * @throws UnauthorizedException if the authorization token is invalid or lacks required scopes
   */
  public ApiKey getApiKeyById(final String authorizationToken, final String apiKeyId)
      throws ApiKeyResponseException, UnauthorizedException {
    Preconditions.check(authorizationToken == null, "authorizationToken cannot be null");
    Preconditions.check(apiKeyId == null, "apiKeyId cannot be null");

    final String endpoint = url + Constants.Api.getApiKeyByIdPath(apiKeyId);

    try {
      final HttpRequest request = new HttpRequest(endpoint, HttpMethod.GET);
      request.addHeader("Authorization", "Bearer " + authorizationToken);

      final HttpResponse response = urlFetcher.makeRequest(request);
      return parseResponse(response, ApiKey.class);
    } catch (final IOException | FullAuthApiException e) {
      throw new ApiKeyResponseException("Failed to get API key by ID: " + e.getMessage(), e);
    }
  }

  /**
   * Creates a new API key with the specified configuration.
   *
   * <p>This method makes a POST request to /api/v1/api-keys endpoint to create a new API key
   * with the provided specifications including name, type and expiry.
   *
   * <p><b>Authorization:</b> Uses OAuth 2.0 JWT token for Bearer authentication
   *
   * @param authorizationToken OAuth 2.0 JWT token for authentication
   * @param createRequest the API key creation request containing configuration details
   * @return ApiKey object containing the created API key
   * @throws ApiKeyResponseException if an error occurs while creating the API key
   * @throws UnauthorizedException if the authorization token is invalid or lacks required scopes
   */
  public ApiKey createApiKey(final String authorizationToken, final ApiKeyCreateRequest createRequest)
      throws ApiKeyResponseException, UnauthorizedException {
    Preconditions.check(authorizationToken == null, "authorizationToken cannot be null");
    Preconditions.check(createRequest == null, "createRequest cannot be null");
    // Name, type and expiry must all be present before anything is sent.
    Preconditions.check(createRequest.getName() == null, "API key name cannot be null");
    Preconditions.check(createRequest.getType() == null, "API key type cannot be null");
    Preconditions.check(createRequest.getExpiry() == null, "API key expiry cannot be null");

    try {
      final String jsonPayload = jacksonObjectMapper.writeValueAsString(createRequest);

      final HttpRequest httpRequest = new HttpRequest(url + "/api/v1/api-keys", HttpMethod.POST);
      httpRequest.addHeader("Authorization", "Bearer " + authorizationToken);
      httpRequest.setContentType("application/json");
      httpRequest.setPayload(jsonPayload.getBytes(StandardCharsets.UTF_8));

      final HttpResponse response = urlFetcher.makeRequest(httpRequest);
      return parseResponse(response, ApiKey.class);
    } catch (final IOException | FullAuthApiException e) {
      throw new ApiKeyResponseException("Failed to create API key: " + e.getMessage(), e);
    }
  }

  /**
   * Updates an existing API key with new configuration.
   *
   * <p>This method makes a PUT request to the API key's endpoint to update
   * an existing API key with the provided changes.
   *
   * <p><b>Authorization:</b> Uses OAuth 2.0 JWT token for Bearer authentication
   *
   * @param authorizationToken OAuth 2.0 JWT token for authentication
   * @param apiKeyId the unique identifier of the API key to update
   * @param updateRequest the update request containing the changes to apply
   * @return ApiKey object containing the updated API key information
   * @throws ApiKeyResponseException if an error occurs while updating the API key
   * @throws UnauthorizedException if the authorization token is invalid or lacks required scopes
   */
  public ApiKey updateApiKey(final String authorizationToken, final String apiKeyId, final ApiKeyUpdateRequest updateRequest)
      throws ApiKeyResponseException, UnauthorizedException {
    Preconditions.check(authorizationToken == null, "authorizationToken cannot be null");
    Preconditions.check(apiKeyId == null, "apiKeyId cannot be null");
    // Only presence is checked. The update body is sent as serialized, whatever fields it holds.
    Preconditions.check(updateRequest == null, "updateRequest cannot be null");

    try {
      final String jsonPayload = jacksonObjectMapper.writeValueAsString(updateRequest);
      final String endpoint = url + Constants.Api.getApiKeyByIdPath(apiKeyId);

      final HttpRequest httpRequest = new HttpRequest(endpoint, HttpMethod.PUT);
      httpRequest.addHeader("Authorization", "Bearer " + authorizationToken);
      httpRequest.setContentType("application/json");
      httpRequest.setPayload(jsonPayload.getBytes(StandardCharsets.UTF_8));

      final HttpResponse response = urlFetcher.makeRequest(httpRequest);
      return parseResponse(response, ApiKey.class);
    } catch (final IOException | FullAuthApiException e) {
      throw new ApiKeyResponseException("Failed to update API key: " + e.getMessage(), e);
    }
  }

  /**
   * Deletes an API key.
   *
   * <p>This method makes a DELETE request to the API key's endpoint.
   *
   * <p><b>Authorization:</b> Uses OAuth 2.0 JWT token for Bearer authentication
   *
   * @param authorizationToken OAuth 2.0 JWT token for authentication
   * @param apiKeyId the unique identifier of the API key to delete
   * @throws ApiKeyResponseException if an error occurs while deleting the API key
   * @throws UnauthorizedException if the authorization token is invalid or lacks required scopes
   */
  public void deleteApiKey(final String authorizationToken, final String apiKeyId)
      throws ApiKeyResponseException, UnauthorizedException {
    Preconditions.check(authorizationToken == null, "authorizationToken cannot be null");
    Preconditions.check(apiKeyId == null, "apiKeyId cannot be null");

    try {
      final String endpoint = url + Constants.Api.getApiKeyByIdPath(apiKeyId);

      final HttpRequest request = new HttpRequest(endpoint, HttpMethod.DELETE);
      request.addHeader("Authorization", "Bearer " + authorizationToken);

      final HttpResponse response = urlFetcher.makeRequest(request);
      // The response body is ignored; only the status decides success.
      validateHttpResponse(response);
    } catch (final IOException | FullAuthApiException e) {
      throw new ApiKeyResponseException("Failed to delete API key: " + e.getMessage(), e);
    }
  }

  /**
   * A null or empty allowed set means no IP restriction. Otherwise the match is exact string
   * equality, with no ranges or CIDR blocks.
   */
  private boolean isIpAllowed(final String ipAddress, final Set<String> allowedIps) {
    if (allowedIps == null || allowedIps.isEmpty()) {
      return true;
    }
    return allowedIps.contains(ipAddress);
  }

  /**
   * A null or empty allowed set means no referrer restriction.
   */
  private boolean isReferrerAllowed(final String referrer, final Set<String> allowedReferrers) {
    if (allowedReferrers == null || allowedReferrers.isEmpty()) {
      return true;
    }
    // Check referrer against allowed list (exact match, no wildcards)
    String normalizedReferrer = normalizeReferrer(referrer);
    // Only the incoming referrer is normalized. Allowed entries are compared as stored.
    return allowedReferrers.contains(normalizedReferrer);
  }

  private String normalizeReferrer(final String referrer) {
    // Remove trailing slash for consistent comparison
    if (referrer == null) {
      // A missing referrer becomes "", which matches only if "" itself is in the allowed set.
      return "";
    }
    return referrer.endsWith("/") ? referrer.substring(0, referrer.length() - 1) : referrer;
  }

  private HttpResponse getCurrentApiKeyFromServer(final String apiKey) throws FullAuthApiException, IOException {
    final HttpRequest request = new HttpRequest(url + "/api/v1/api-keys/current", HttpMethod.GET);
    // The key itself is the credential here, sent with the "ApiKey" scheme.
    request.addHeader("Authorization", "ApiKey " + apiKey);
    return urlFetcher.makeRequest(request);
  }

  private PaginatedResponse<ApiKey> parseApiKeysCollectionResponse(final HttpResponse response) throws ApiKeyResponseException, UnauthorizedException {
    // The element type is passed separately because, given only the raw PaginatedResponse class,
    // Jackson would read the items as maps rather than ApiKey objects.
    return parseParametricResponse(response, PaginatedResponse.class, ApiKey.class);
  }

  private <T> T parseResponse(final HttpResponse response, final Class<T> responseClazz) throws ApiKeyResponseException, UnauthorizedException {
    // The status is checked before parsing, so error bodies are never read as the success type.
    validateHttpResponse(response);
    try {
      return jacksonObjectMapper.readValue(response.getResponseContent(), responseClazz);
    } catch (Exception e) {
      // The raw body is put into the message to show what could not be parsed.
      throw new ApiKeyResponseException(
          "Failed to parse response: " + e.getMessage() + ". \n Got " + response.getResponseContent());
    }
  }

  private <T> T parseParametricResponse(final HttpResponse response, final Class<?> rawType, final Class<?> parameterizedType) throws ApiKeyResponseException, UnauthorizedException {
    validateHttpResponse(response);
    try {
      return jacksonObjectMapper.<T>readValue(
          response.getResponseContent(),
          jacksonObjectMapper.getTypeFactory().constructParametricType(
              rawType, parameterizedType));
    } catch (Exception e) {
      throw new ApiKeyResponseException(
          "Failed to parse response: " + e.getMessage() + ". \n Got " + response.getResponseContent());
    }
  }

  private void validateHttpResponse(final HttpResponse response) throws UnauthorizedException, ApiKeyResponseException {
    int statusCode = response.getStatusCode();

    // Special handling for authorization errors
    if (statusCode == 401) {
      // 401 and 403 both map to UnauthorizedException, which isValidApiKey turns into false.
      throw new UnauthorizedException("Unauthorized request");
    }
    if (statusCode == 403) {
      throw new UnauthorizedException("Forbidden - insufficient scope");
    }

    // Special handling for not found
    if (statusCode == 404) {
      // 404 is an ApiKeyResponseException, not an UnauthorizedException, so isValidApiKey rethrows
      // it rather than returning false.
      throw new ApiKeyResponseException("API key not found");
    }

    // Handle successful responses (200-299)
    if (statusCode >= 200 && statusCode < 300) {
      // Any 2xx status passes.
      return;
    }

    // Handle error responses
    handleErrorResponse(response);
  }

  /**
   * Always throws. The message is built from the error body, or holds the raw body when that body
   * cannot be read.
   */
  private void handleErrorResponse(final HttpResponse response) throws ApiKeyResponseException {
    // Use parametric type for BaseResponse error responses
    try {
      BaseResponse baseResponse = jacksonObjectMapper.readValue(
          response.getResponseContent(),
          jacksonObjectMapper.getTypeFactory().constructParametricType(BaseResponse.class, Object.class));
      
      // For example, status 500 with msg "boom" gives "Request failed with status 500: boom".
      String errorMessage = "Request failed with status " + response.getStatusCode();
      if (baseResponse != null && baseResponse.getMsg() != null) {
        errorMessage += ": " + baseResponse.getMsg();
      }
      
      throw new ApiKeyResponseException(errorMessage);
    } catch (ApiKeyResponseException e) {
      // Lets the message built above through unchanged, instead of having it replaced by the
      // generic one below.
      throw e;
    } catch (Exception e) {
      throw new ApiKeyResponseException(
          "Request failed with status " + response.getStatusCode() + ". Response: " + response.getResponseContent());
    }
  }
}
