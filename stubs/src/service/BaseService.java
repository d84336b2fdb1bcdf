// Stand-in for the offline-lock access SDK (not served): the base of its services.
package service;

public interface BaseService {
}
