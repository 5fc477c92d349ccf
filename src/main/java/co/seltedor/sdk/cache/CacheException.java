/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package co.seltedor.sdk.cache;

public class CacheException extends RuntimeException {

  public CacheException(String message) {
    super(message);
  }
}
