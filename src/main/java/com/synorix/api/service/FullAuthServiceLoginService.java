package com.synorix.api.service;

import com.synorix.api.constants.Constants;
import com.synorix.api.utils.Utils;

import java.util.Set;

import lombok.Builder;
import lombok.Getter;
import lombok.ToString;

/**
 * Service for FullAuth custom login service redirect operations
 */
@ToString
public class FullAuthServiceLoginService extends AWAuthService {
  @Getter
  private String service;
  @Getter
  private String continueUrl;
  @Getter
  private String state;
  @Getter
  private Set<String> domains;

  /**
   * Constructs a {@link FullAuthServiceLoginService}.
   * <p>
   * A builder for this constructor is generated as {@code FullAuthServiceLoginServiceBuilder}.
   * </p>
   */
  @Builder
  public FullAuthServiceLoginService(final boolean liveMode,
                                     final String authDomain,
                                     final boolean isCustomDomain,
                                     final String project,
                                     final String service,
                                     final String continueUrl,
                                     final String state,
                                     final Set<String> domains,
                                     final String applicationName) {
    super(liveMode, authDomain, isCustomDomain, project, true, applicationName);

    this.service = service;
    this.continueUrl = continueUrl;
    this.state = state;
    this.domains = domains;
  }

  /**
   * Creates a new builder instance for constructing FullAuthServiceLoginService objects.
   * <p>
   * The builder is initialized with live mode and the live authentication domain.
   * </p>
   *
   * @return a new FullAuthServiceLoginServiceBuilder instance
   */
  public static FullAuthServiceLoginServiceBuilder builder() {
    // Replaces the Lombok-generated builder() so that a plain builder starts in live mode with the
    // live auth domain.
    return builder(true);
  }

  /**
   * Creates a new builder instance with the specified mode and its default authentication domain.
   *
   * @param liveMode a boolean to specify whether to use live environment or not
   * @return a new instance of {@link FullAuthServiceLoginServiceBuilder}
   */
  public static FullAuthServiceLoginServiceBuilder builder(final boolean liveMode) {
    // These are only starting values. A later authDomain(...) call on the builder overrides the
    // domain, and builder(false) starts with the test-mode domain.
    return new FullAuthServiceLoginServiceBuilder()
        .liveMode(liveMode)
        .authDomain(Constants.getAuthDomain(liveMode));
  }

  /**
   * Generates the authorization URL for the FullAuth service login.
   * <p>
   * The URL includes required parameters such as service and continue URL, and optional parameters
   * like project, state, and domains if they are set.
   * </p>
   *
   * @return the generated authorization URL as a {@link String}
   * @throws IllegalArgumentException if {@code authDomain}, {@code service}, or {@code continueUrl} is null
   */
  public String generateAuthorizationUrl() {
    // Checked in this order, so only the first missing value is reported.
    if (authDomain == null) {
      throw new IllegalArgumentException("invalid authDomain");
    } else if (service == null) {
      throw new IllegalArgumentException("invalid service");
    } else if (continueUrl == null) {
      throw new IllegalArgumentException("invalid continueUrl");
    }

    final String serviceLoginUrl = Constants.OAuth.getServiceLoginUrl(liveMode, authDomain, isCustomDomain);

    final StringBuilder builder = new StringBuilder(serviceLoginUrl)
        .append("?service=").append(service)
        .append("&continue=").append(Utils.utf8Encode(continueUrl));
    if (project != null) {
      // Optional parameters are left out entirely when null.
      builder.append("&project=").append(project);
    }
    if (state != null) {
      builder.append("&state=").append(Utils.utf8Encode(state));
    }
    if (domains != null && !domains.isEmpty()) {
      // Domains are joined with commas into one value and then encoded as a whole; an empty set is
      // omitted. Their order follows the set's iteration order.
      builder.append("&domains=").append(Utils.utf8Encode(Utils.join(this.domains, ",")));
    }

    return builder.toString();
  }
}
