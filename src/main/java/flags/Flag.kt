package flags

/** A feature flag. */
interface Flag
