package com.ai.bss.components.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Stand-in for the platform's reflection helper (no registry serves it).
 */
public class ComponentReflectionUtils {

	/** Copies every instance field declared by the parent's classes into the subclass instance. */
	public static void copyAttributeFromParent(Object parent, Object child) throws IllegalAccessException {
		for (Class<?> type = parent.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				field.set(child, field.get(parent));
			}
		}
	}
}
