/*
 * Sends errors to Timber at error level. The overloads differ only in what goes with the
 * throwable: nothing, a message, or a format with its arguments; logError(Throwable) and
 * logException make the same call.
 */
package logging;

import timber.log.Timber;

/**
 * Error logging of the access SDK.
 */
public final class Logger {
  private Logger() {
  }

  public static void logError(Throwable error) {
    Timber.e(error);
  }

  public static void logError(Throwable error, String message) {
    Timber.e(error, message);
  }

  public static void logException(Throwable error) {
    Timber.e(error);
  }

  public static void logExceptionWithMessage(Throwable error, String format, Object... args) {
    Timber.e(error, format, args);
  }
}
