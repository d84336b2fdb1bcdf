/*
 * An empty interface that declares no methods or constants.
 */
package app.access;

interface EnrollmentTag {
}
