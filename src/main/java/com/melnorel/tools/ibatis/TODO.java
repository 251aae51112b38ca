/*
 * Annotation carrying one required string value, kept at runtime for reflection.
 */
package com.melnorel.tools.ibatis;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TODO {

	public abstract String value();

}
