package app.access;

import io.reactivex.Single;

import java.util.UUID;

import service.BaseService;

/**
 * Enrolls the device with a connected account and creates the device's account.
 */
interface EnrollmentService extends BaseService {
  Single enrollDevice(UUID accountId, EnrollmentRequest enrollment);

  Single createEnrollment(EnrollmentCreateRequest request);
}
