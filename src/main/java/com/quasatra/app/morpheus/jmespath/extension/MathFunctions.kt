/*
 * Arithmetic on numbers. A result JSON cannot hold (division by zero, sqrt of a negative) is null.
 */
package com.quasatra.app.morpheus.jmespath.extension

import kotlin.math.abs
import kotlin.math.pow
import kotlin.math.sign
import kotlin.math.sqrt

class AddFunction : PlainFunction(NUM, NUM, f = { it.num(0) + it.num(1) })

class SubtractFunction : PlainFunction(NUM, NUM, f = { it.num(0) - it.num(1) })

class MultiplyFunction : PlainFunction(NUM, NUM, f = { it.num(0) * it.num(1) })

class DivideFunction : PlainFunction(NUM, NUM, f = { it.num(0) / it.num(1) })

/** mod(a, b): remainder with the sign of a, as JavaScript's %. */
class ModFunction : PlainFunction(NUM, NUM, f = { it.num(0) % it.num(1) })

class PowFunction : PlainFunction(NUM, NUM, f = { it.num(0).pow(it.num(1)) })

class SqrtFunction : PlainFunction(NUM, f = { sqrt(it.num(0)) })

/** round(n): nearest integer, halves up (as JavaScript's Math.round). */
class RoundFunction : PlainFunction(NUM, f = { Math.round(it.num(0)) })

class GcdFunction : PlainFunction(NUM, NUM, f = { gcd(it.long(0), it.long(1)) })

/** lcm(a, b): least common multiple of the integer parts, 0 when either is 0. */
class LcmFunction : PlainFunction(NUM, NUM, f = {
    val (a, b) = it.long(0) to it.long(1)
    if (a == 0L || b == 0L) 0L else abs(a / gcd(a, b) * b)
})

class IsPrimeFunction : PlainFunction(NUM, f = {
    val n = it.num(0)
    n >= 2 && n % 1.0 == 0.0 && (2L..sqrt(n).toLong()).none { d -> n.toLong() % d == 0L }
})

/** sign(n): -1, 0 or 1. */
class SignFunction : PlainFunction(NUM, f = { it.num(0).sign })

/** clamp(n, min, max): n kept within min..max. */
class ClampFunction : PlainFunction(NUM, NUM, NUM, f = { minOf(maxOf(it.num(0), it.num(1)), it.num(2)) })

class IsEvenFunction : PlainFunction(NUM, f = { it.num(0) % 2.0 == 0.0 })

class IsOddFunction : PlainFunction(NUM, f = { abs(it.num(0) % 2.0) == 1.0 })

class AbsDiffFunction : PlainFunction(NUM, NUM, f = { abs(it.num(0) - it.num(1)) })

private tailrec fun gcd(a: Long, b: Long): Long = if (b == 0L) abs(a) else gcd(b, a % b)
