/*
 * a returns the given order untouched and ignores its three ints, while b clears the order and
 * inserts insertionCount elements at index 0.
 */
package androidx.media3.exoplayer.source;

public abstract class r_2 {
    public static ShuffleOrder a(ShuffleOrder shuffleOrder, int i, int i2, int i3) {
        return shuffleOrder;
    }

    public static ShuffleOrder b(ShuffleOrder shuffleOrder, int insertionCount, int i2) {
        return shuffleOrder.cloneAndClear().cloneAndInsert(0, insertionCount);
    }
}
