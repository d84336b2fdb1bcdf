// Stand-in for the offline-lock access SDK (not served): its API factory: Retrofit for the environment's base URL, the "AlHeader" placeholders turned into headers.
package network;

import com.google.gson.Gson;

import device.DeviceContext;

import environment.Environment;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class ApiFactory {
  private ApiFactory() {
  }

  public static <T> T create(Environment environment, Class<T> api, DeviceContext session) {
    OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
      Request request = chain.request();
      List<String> tokens = request.headers("AlHeader");
      Request.Builder builder = request.newBuilder().removeHeader("AlHeader");
      for (String token : tokens) {
        switch (token) {
          case "SUBSCRIPTION_KEY":
            builder.header("Subscription-Key", String.valueOf(session.getClientId()));
            break;
          case "DEVICE_SIG":
            builder.header("Device-Id", String.valueOf(session.getDeviceId()));
            break;
          case "AUTH":
            String auth = session.getAttributes().get("AUTH");
            if (auth != null) builder.header("Authorization", "Bearer " + auth);
            break;
          case "CONTENT_TYPE_JSON":
            builder.header("Content-Type", "application/json");
            break;
          default:
            break;
        }
      }
      return chain.proceed(builder.build());
    }).build();
    return new Retrofit.Builder()
        .baseUrl(environment.getBaseUrl())
        .client(client)
        .addConverterFactory(GsonConverterFactory.create(new Gson()))
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(api);
  }
}
