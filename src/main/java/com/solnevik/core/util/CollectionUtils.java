/*
 * Null-tolerant helpers for lists, arrays and boxing conversions, returning null, zero, false or
 * an empty string instead of throwing on null or out-of-range input, except in the array
 * conversions and compare.
 */
package com.solnevik.core.util;

import java.util.Collection;
import java.util.List;

public class CollectionUtils {
    public CollectionUtils() {
    }

    public static <T> T getSafeItem(List<T> list, int index) {
        // Null means either an invalid index or a stored null element; callers cannot tell these
        // apart.
        return list != null && !list.isEmpty() && index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static <T> T getSafeItemArray(T[] array, int index) {
        return isEmptyArray(array)?null:(index < 0?null:(index >= array.length?null:array[index]));
    }

    public static <T> boolean isEmptyArray(T[] array) {
        return array == null || array.length < 1;
    }

    public static boolean isEmptyCollection(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEquals(Object obj, String second) {
        // Checks reference equality first, then nulls, then obj.equals, so two nulls are equal and
        // a null never equals a non-null string.
        return obj == second ? true : (obj == null ? second == null : obj.equals(second));
    }

    public static String nullStrToEmpty(Object str) {
        // Gives the same result as toString below, since a String's toString returns itself.
        return str == null?"":(str instanceof String?(String)str:str.toString());
    }

    /**
     * The input array must not be null; its length is read without a check.
     */
    public static Long[] transformLongArray(long[] primitiveLongArray) {
        Long[] longArray = new Long[primitiveLongArray.length];

        for(int i = 0; i < primitiveLongArray.length; ++i) {
            longArray[i] = Long.valueOf(primitiveLongArray[i]);
        }

        return longArray;
    }

    public static long[] transformLongArray(Long[] longArray) {
        long[] primitiveLongArray = new long[longArray.length];

        for(int i = 0; i < longArray.length; ++i) {
            // A null element makes the unboxing throw NullPointerException.
            primitiveLongArray[i] = longArray[i].longValue();
        }

        return primitiveLongArray;
    }

    public static Integer[] transformIntArray(int[] primitiveIntArray) {
        Integer[] intArray = new Integer[primitiveIntArray.length];

        for(int i = 0; i < primitiveIntArray.length; ++i) {
            intArray[i] = Integer.valueOf(primitiveIntArray[i]);
        }

        return intArray;
    }

    public static int[] transformIntArray(Integer[] intArray) {
        int[] primitiveIntArray = new int[intArray.length];

        for(int i = 0; i < intArray.length; ++i) {
            primitiveIntArray[i] = intArray[i].intValue();
        }

        return primitiveIntArray;
    }

    public static <V> int compare(V lhs, V rhs) {
        // Nulls sort first, e.g. compare(null, 5) is -1; a non-null lhs must implement Comparable
        // or the cast throws ClassCastException.
        return lhs == null?(rhs == null?0:-1):(rhs == null?1:((Comparable)lhs).compareTo(rhs));
    }

    public static int getSafeCount(List<?> list) {
        return list == null?0:list.size();
    }

    public static <T> T getSafeItemArray(T[] array, int index, T defaultValue) {
        T item = getSafeItemArray(array, index);
        // The default is used both for an invalid index and for a null element at a valid index.
        return item != null?item:defaultValue;
    }

    public static String toString(Object obj) {
        return obj == null?"":obj.toString();
    }
}
