package schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Where the access SDK's chains run (background) and deliver their results (foreground: the main thread).
 */
public final class AppSchedulers {
  private AppSchedulers() {
  }

  public static Scheduler background() {
    return Schedulers.io();
  }

  public static Scheduler foreground() {
    return Schedulers.from(command -> new Handler(Looper.getMainLooper()).post(command));
  }
}
