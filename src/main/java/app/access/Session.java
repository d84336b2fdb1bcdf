package app.access;

/**
 * The state of one configured SDK session, as AccessSdk.getSession builds it.
 */
interface Session {
}
