/*
 * Static helpers for null-tolerant equality, binary search over a sorted int prefix, and rounding
 * capacities up to allocation-friendly sizes, plus shared empty arrays.
 */
package com.obdeLor.phone8;

class ArrayUtils {
    static final int[] EMPTY_INTS = new int[0];
    static final long[] EMPTY_LONGS = new long[0];
    static final Object[] EMPTY_OBJECTS = new Object[0];

    public static boolean equal(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * Searches only the first size entries, which must be ascending.
     */
    static int binarySearch(int[] array, int size, int value) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows.
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        // Not found: returns the complement of the insertion point, always negative; e.g. 5 in
        // {1,3,7} ends with lo=2 and returns -3.
        return ~lo;
    }

    public static int idealByteArraySize(int need) {
        for (int i = 4; i < 32; i++) {
            // Picks the smallest power of two from 16 up, minus 12, that fits need; e.g. need 20
            // gives 20, need 21 gives 52.
            if (need <= (1 << i) - 12) {
                return (1 << i) - 12;
            }
        }
        return need;
    }

    public static int idealIntArraySize(int need) {
        // Converts ints to bytes and back; e.g. need 6 is 24 bytes, which rounds to 52, giving 13.
        return idealByteArraySize(4 * need) / 4;
    }
}
