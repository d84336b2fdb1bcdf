/*
 * Guard helpers that test a flag, a value or a pair against a condition and, when the test fails,
 * call a caller-given lambda typed Nothing, which must throw or otherwise not return. On success
 * they hand back the tested value, narrowed to non-null where the signature allows. The rest are
 * small inline helpers for class names, membership, null checks, equality actions and scoped
 * resources.
 */
package gallera

import kotlin.io.use

/**
 * Returns bit only after the check, so a returned value is always true.
 */
internal fun requireFlag(bit: Boolean, message: () -> Nothing): Boolean {
    if (!bit) {
        message()
    }
    return bit
}

/**
 * A Boolean flag fails only when false; a value of any other type goes to the type check against
 * the reified T and is returned unchanged when it passes.
 */
internal inline fun <reified T> requireBoolean(flag: T, message: () -> Nothing): T {
    when (flag) {
        is Boolean -> if (!flag) {
            message()
        }
        else       -> if (flag !is T) {
            message()
        }
    }
    return flag
}

internal fun requireTrue(predicate: () -> Boolean, message: () -> Nothing): Boolean {
    val result = predicate()
    if (!result) {
        message()
    }
    return result
}

internal fun <T> requireCondition(value: T, condition: (T) -> Boolean, message: () -> Nothing): T {
    // Null counts as a failure even when T allows null, and condition is then never called.
    if (value == null || !condition(value)) {
        message()
    }
    return value
}

internal fun <T : Any> requireMatching(value: T?, matcher: (T) -> Boolean, message: () -> Nothing): T {
    if (value == null || !matcher(value)) {
        message()
    }
    // Because message returns Nothing, the compiler treats value as non-null here, which lets a T?
    // be returned as T.
    return value
}

/**
 * The default predicate accepts anything, so passing only a message makes this a plain null check.
 */
internal fun <T : Any> requireSatisfies(value: T?, predicate: (T) -> Boolean = { true }, message: () -> Nothing): T {
    if (value == null || !predicate(value)) {
        message()
    }
    return value
}

/**
 * Same check as requireSatisfies, written as an extension on the nullable receiver.
 */
internal fun <T : Any> T?.requireMatchOrFail(criteria: (T) -> Boolean = { true }, message: () -> Nothing): T {
    if (this == null || !criteria(this)) {
        message()
    }
    return this
}

internal fun <T : Any, U : Any> requirePair(
    key: T?,
    value: U?,
    validator: (T, U) -> Boolean = { _, _ -> true },
    message: () -> Nothing
): Pair<T, U> {
    // Both parts must be non-null before validator runs; requirePair(null, 1) fails without
    // calling it.
    if (key == null || value == null || !validator(key, value)) {
        message()
    }
    return Pair(key, value)
}

internal inline fun simpleClassName(instance: Any): String {
    return instance::class.java.simpleName
}

internal inline fun <reified T> objectSimpleName() = T::class.java.simpleName

internal inline fun <T> containsOf(target: T, vararg values: T): Boolean {
    // Uses equals on each vararg element; containsOf(2, 1, 2, 3) is true.
    return target in values
}

internal inline fun <T> singletonIterable(value: T): Iterable<T> {
    return listOf(value)
}

internal inline fun <T : Any> isNull(value: T?): Boolean {
    return value == null
}

internal inline fun <T : Any> isNotNull(value: T?): Boolean {
    return value != null
}

internal inline fun isNullOrEmpty(value: CharSequence?): Boolean {
    return value == null || value.isEmpty()
}

@Suppress("UNCHECKED_CAST")
internal inline fun <T, U : T> ifEqual(expected: T, actual: U, action: (U) -> Unit) {
    // action receives expected, not actual, and only once the two compare equal.
    if (expected == actual) action(expected as U)
}

internal inline fun <T, U : T> ifNotEqual(expected: T, actual: U, action: (T) -> Unit) {
    if (expected != actual) action(expected)
}

internal inline fun <T : Any, U : Any> pairIf(
    first: T?,
    second: U?,
    condition: (T, U) -> Boolean,
    error: () -> Nothing
): Pair<T, U> {
    if (first == null || second == null || !condition(first, second)) {
        error()
    }
    return Pair(first, second)
}

internal inline fun <R> withBuilder(action: ResourceScope.() -> R): R {
    // use closes the ResourceScope after action returns or throws, and passes back its result.
    return ResourceScope().use(action)
}

internal inline fun <T : Any> forEachFromSequence(crossinline source: () -> T?, action: (T) -> Unit) {
    // generateSequence calls source until it returns null; that null ends the loop and never
    // reaches action.
    generateSequence { source() }.forEach(action)
}
