package app.access;

import service.BaseService;

/**
 * Marker for the enrollment service; it declares nothing beyond BaseService.
 */
interface EnrollmentService extends BaseService {
}
