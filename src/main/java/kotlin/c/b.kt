package kotlin.c

import java.util.NoSuchElementException
import kotlin.collections.IntIterator

/**
 * An iterator over a progression of values of type `Int`.
 */
class b(first: Int, last: Int, step: Int) : IntIterator() {

    private val d = step
    private val a = last
    /**
     * The range is empty when the step points away from last, for example first 5, last 1, step 1.
     */
    private var b: Boolean = if (d > 0) first <= last else first >= last
    private var c = if (!b) a else first

    override fun hasNext(): Boolean = b

    override fun nextInt(): Int {
        val value = c
        // Stopping on last instead of stepping past it avoids Int overflow.
        if (value == a) {
            if (!b) throw NoSuchElementException()
            b = false
        }
        else {
            c += d
        }
        return value
    }
}
