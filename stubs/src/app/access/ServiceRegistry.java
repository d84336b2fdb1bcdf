// Stand-in for the offline-lock access SDK (not served): its service registry, one implementation a service type.
package app.access;

import java.util.concurrent.ConcurrentHashMap;

final class ServiceRegistry {
  private final ConcurrentHashMap<Class<?>, Object> services = new ConcurrentHashMap<>();

  <T> void register(T service, Class<? super T> type) {
    services.put(type, service);
  }

  boolean contains(Class<?> type) {
    return services.containsKey(type);
  }

  <T> T get(Class<T> type) {
    return type.cast(services.get(type));
  }
}
