package flags

/** A flag that overrides the default behaviour when set. */
class OverrideFlag(val isOverridden: Boolean) : Flag
