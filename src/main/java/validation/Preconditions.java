package validation;

import com.telmetia.accesssdk.enums.AlErrorCode;

/**
 * Argument checks of the access SDK.
 */
public final class Preconditions {
  private Preconditions() {
  }

  /** Returns the value, or throws NullPointerException with the message when it is null. */
  public static <T> T checkNotNull(T value, String message) {
    if (value == null) {
      throw new NullPointerException(message);
    }
    return value;
  }

  /** As checkNotNull(value, message), the message prefixed with the SDK error code. */
  public static <T> T checkNotNull(T value, String message, AlErrorCode errorCode) {
    return checkNotNull(value, errorCode + ": " + message);
  }
}
