package com.ai.bss.components.common.util;

/**
 * Stand-in helper for the platform services' query conditions: a condition that is not set (null or
 * empty) matches every value.
 */
public class ConditionUtils {

	public static boolean isSet(Object condition) {
		return condition != null && !"".equals(String.valueOf(condition));
	}

	/** The value equals the condition, compared by their text. */
	public static boolean equalsIfSet(Object condition, Object value) {
		return !isSet(condition) || String.valueOf(condition).equals(String.valueOf(value));
	}

	/** The value contains the condition's text. */
	public static boolean containsIfSet(Object condition, Object value) {
		return !isSet(condition) || (value != null && String.valueOf(value).contains(String.valueOf(condition)));
	}
}
