package com.ailk.org.apache.commons.lang3;

/**
 * Stand-in for the platform's repackaged commons-lang3 (no registry serves it): hands every call on
 * to org.apache.commons.lang3.StringUtils.
 */
public class StringUtils extends org.apache.commons.lang3.StringUtils {
}
