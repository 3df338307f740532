/*
 * Stand-in for xUtils 2's com.lidroid.xutils.view.annotation.event.OnClick, written for this project
 * (xUtils 2 is served by no registry here). Marks a method(View) that ViewUtils.inject sets as the
 * click listener of each view id in value.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	int[] value();
}
