package com.synorix.api.service;

import com.synorix.api.constants.Constants;
import com.synorix.api.enums.MFATypes;
import com.synorix.api.exception.FullAuthApiException;
import com.synorix.api.exception.MFAException;
import com.synorix.api.http.HttpMethod;
import com.synorix.api.http.HttpRequest;
import com.synorix.api.http.HttpResponse;
import com.synorix.api.model.JacksonObjectMapper;
import com.synorix.api.model.mfa.MFAResponse;
import com.synorix.api.model.mfa.MFASession;
import com.synorix.api.model.mfa.MFAVerifyRequest;
import com.synorix.api.utils.Preconditions;
import com.synorix.api.utils.Utils;

import java.io.IOException;

/**
 * Service for OTP-based MFA operations.
 *
 * <p><b>OTP Operations:</b></p>
 * <ul>
 *     <li>{@link #sendOTP()} - Request an OTP for the current MFA session</li>
 *     <li>{@link #verifyOTP(String)} - Validate an OTP</li>
 *     <li>{@link #verifyOTP(String, MFAVerifyRequest)} - Validate an OTP with an additional verification request</li>
 *     <li>{@link #resendOTP()} - Request the OTP again</li>
 * </ul>
 *
 * <p>
 * Each successful response updates the session token stored in the configured {@link MFASession}.
 * </p>
 *
 * @see MFASession
 * @see MFAResponse
 * @see MFAVerifyRequest
 * @see MFATypes
 */
public class MFAService extends AWAuthService {
  private static final String CONTENT_TYPE = "Content-Type";
  private static final String X_AUTH_TOKEN = "x-auth-token";
  private static final String X_OTP = "x-otp";
  private static final String APPLICATION_JSON = "application/json";
  /**
   * mfaSession is held by reference, and its token is overwritten after every successful response.
   * Each call therefore sends the token returned by the previous one.
   */
  private MFASession mfaSession;
  private MFATypes mfaType;

  /**
   * Constructs an MFAService instance for OTP management operations.
   *
   * <p><b>Configuration Parameters:</b></p>
   * <ul>
   *   <li><b>liveMode:</b> <code>true</code> for production, <code>false</code> for sandbox/testing</li>
   *   <li><b>authDomain:</b> FullAuth authentication domain</li>
   *   <li><b>isCustomDomain:</b> <code>true</code> if using custom domain</li>
   *   <li><b>project:</b> Optional project identifier (use <code>null</code> for default)</li>
   * </ul>
   *
   * @see MFASession
   */
  public MFAService(final boolean liveMode, final String authDomain, final boolean isCustomDomain,
      final String project) {
    // Same as the full constructor, with no applicationName.
    this(liveMode, authDomain, isCustomDomain, project, null);
  }

  public MFAService(final boolean liveMode, final String authDomain, final boolean isCustomDomain,
                    final String project,
                    final String applicationName) {
    super(liveMode, authDomain, isCustomDomain, project, true, applicationName);
  }

  /**
   * Configures the MFA session for OTP operations.
   *
   * <p>
   * The session must be set before calling sendOTP, verifyOTP, or resendOTP.
   * </p>
   *
   * @param mfaSession the MFASession from email/phone authentication
   * @return this MFAService instance for method chaining
   * @see MFASession
   */
  public MFAService setMFASession(final MFASession mfaSession) {
    this.mfaSession = mfaSession;
    return this;
  }

  /**
   * Configures the MFA type.
   *
   * <p>
   * The type must be set before calling sendOTP, verifyOTP, or resendOTP.
   * </p>
   *
   * <p><b>Usage:</b></p>
   * <pre>{@code
   * mfaService.setMFASession(mfaSession)
   *            .setMFAType(MFATypes.EMAIL);
   * }</pre>
   *
   * @param mfaType the MFA type
   * @return this MFAService instance for method chaining
   * @see MFATypes
   */
  public MFAService setMFAType(final MFATypes mfaType) {
    this.mfaType = mfaType;
    return this;
  }

  /**
   * Sends a one-time password (OTP) to the user via email.
   *
   * @return MFAResponse from the server
   * @throws MFAException if the request fails or the server returns an error
   * @see #verifyOTP(String)
   */
  public MFAResponse sendOTP() throws MFAException {
    Preconditions.check(mfaSession == null, "Invalid MFA Session");
    Preconditions.check(mfaType == null, "Invalid MFA Type");
    // A blank session token is rejected before any request is made.
    Preconditions.check(Utils.isBlank(mfaSession.getMfaSessionToken()), "Invalid MFA Session Token");

    try {
      final HttpRequest request = new HttpRequest(Constants.MFA.getSendEmailOTPEndpoint(liveMode, authDomain),
          HttpMethod.POST);
      request.addHeader(CONTENT_TYPE, APPLICATION_JSON);
      request.addHeader(X_AUTH_TOKEN, mfaSession.getMfaSessionToken());

      final HttpResponse response = urlFetcher.makeRequest(request);
      return mfaResponseHandler(response);
    } catch (final IOException | FullAuthApiException e) {
      throw new MFAException(e.getMessage());
    }
  }

  /**
   * Verifies an OTP without a verification request body.
   *
   * <p>
   * This is a convenience wrapper around {@link #verifyOTP(String, MFAVerifyRequest)}.
   * </p>
   *
   * @param otp the user-provided OTP
   * @return MFAResponse from the server
   * @throws MFAException if OTP verification fails
   * @see #verifyOTP(String, MFAVerifyRequest)
   */
  public MFAResponse verifyOTP(final String otp) throws MFAException {
    return verifyOTP(otp, null);
  }

  /**
   * Verifies the OTP provided by the user.
   *
   * <p>
   * If a MFAVerifyRequest is provided, it is sent as the JSON request body.
   * </p>
   *
   * @param otp           the user-provided OTP
   * @param mfaVerifyRequest the optional MFA verification request
   * @return MFAResponse from the server
   * @throws MFAException if OTP verification fails
   * @see MFAVerifyRequest
   */
  public MFAResponse verifyOTP(final String otp, final MFAVerifyRequest mfaVerifyRequest)
      throws MFAException {
    Preconditions.check(mfaSession == null, "Invalid MFA Session");
    Preconditions.check(mfaType == null, "Invalid MFA Type");
    // An empty OTP is rejected. Any other value is sent as given in the x-otp header, not in the
    // body.
    Preconditions.check(otp == null || otp.isEmpty(), "Invalid OTP");

    try {
      final HttpRequest request = new HttpRequest(Constants.MFA.getVerifyEmailOTPEndpoint(liveMode, authDomain),
          HttpMethod.POST);
      request.addHeader(CONTENT_TYPE, APPLICATION_JSON);
      request.addHeader(X_AUTH_TOKEN, mfaSession.getMfaSessionToken());
      request.addHeader(X_OTP, otp);
      // Without a verify request no body is sent. The Content-Type header above is set either way.
      if (mfaVerifyRequest != null) {
        request.setContentType(APPLICATION_JSON);
        request.setPayload(jacksonObjectMapper.writeValueAsBytes(mfaVerifyRequest));
      }

      final HttpResponse response = urlFetcher.makeRequest(request);
      return mfaResponseHandler(response);
    } catch (final IOException | FullAuthApiException | MFAException e) {
      // MFAException from the response handler is rewrapped too, so every failure reaches the
      // caller as a new MFAException carrying only the message.
      throw new MFAException(e.getMessage());
    }
  }

  /**
   * Resends the OTP to the user via email.
   *
   * @return MFAResponse from the server
   * @throws MFAException if the request fails or the server returns an error
   * @see #sendOTP()
   */
  public MFAResponse resendOTP() throws MFAException {
    Preconditions.check(mfaSession == null, "Invalid MFA Session");
    Preconditions.check(mfaType == null, "Invalid MFA Type");

    try {
      final HttpRequest request = new HttpRequest(Constants.MFA.getResendEmailOTPEndpoint(liveMode, authDomain),
          HttpMethod.POST);
      request.addHeader(CONTENT_TYPE, APPLICATION_JSON);
      request.addHeader(X_AUTH_TOKEN, mfaSession.getMfaSessionToken());

      final HttpResponse response = urlFetcher.makeRequest(request);
      return mfaResponseHandler(response);
    } catch (final IOException | FullAuthApiException e) {
      throw new MFAException(e.getMessage());
    }
  }

  /**
   * Errors are checked first. Only status 500 and above counts as an error; every other status
   * goes on to parsing.
   */
  private MFAResponse mfaResponseHandler(final HttpResponse httpResponse) throws MFAException {
    checkErrorResponse(httpResponse);
    try {
      final MFAResponse mfaResponse = new JacksonObjectMapper().readValue(httpResponse.getResponseContent(),
          MFAResponse.class);
      if (mfaResponse == null) {
        // Caught just below and turned into an MFAException that includes the raw body.
        throw new IllegalArgumentException("invalid json content from full auth");
      }
      // Replaces the stored token with the one in this response, and the next call sends it. A
      // response without one (such as a wrong OTP's error body) keeps the stored token.
      if (mfaResponse.getToken() != null) {
        mfaSession.setMfaSessionToken(mfaResponse.getToken());
      }
      return mfaResponse;
    } catch (Exception e) {
      throw new MFAException(
          e.getMessage() + ". \n Got " + httpResponse.getResponseContent() + " \n response content: "
              + httpResponse.getResponseContent());
    }
  }

  private void checkErrorResponse(final HttpResponse httpResponse) throws MFAException {
    if (httpResponse.getStatusCode() >= 500) {
      // Uses the server's error text when the body parses as MFAResponse; otherwise a fixed
      // message is used.
      MFAResponse error = Utils.safeConvertJson(httpResponse.getResponseContent(), MFAResponse.class);
      if (error == null) {
        error = new MFAResponse();
        error.setError("Something went wrong with MFA Service ");
      }
      throw new MFAException(error.getError());
    }
  }

}
