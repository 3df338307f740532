/*
 * Stand-in for xUtils 2's com.lidroid.xutils.ViewUtils, written for this project (xUtils 2 is served by
 * no registry here). Only the two inject forms this app calls: fields marked @ViewInject get
 * findViewById(id), methods marked @OnClick become the click listeners of the named views. The handler's
 * class and its superclasses are walked, stopping at the android / java classes.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	private ViewUtils() {
	}

	public static void inject(Activity activity) {
		injectObject(activity, activity);
	}

	public static void inject(Object handler, View view) {
		injectObject(handler, view);
	}

	// source 是 Activity 或 View，在它里面按 id 找控件
	private static View findView(Object source, int id) {
		if (source instanceof Activity) {
			return ((Activity) source).findViewById(id);
		}
		return ((View) source).findViewById(id);
	}

	private static void injectObject(final Object handler, Object source) {
		for (Class<?> cls = handler.getClass(); cls != null; cls = cls.getSuperclass()) {
			String name = cls.getName();
			if (name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.")) {
				break;
			}
			for (Field field : cls.getDeclaredFields()) {
				ViewInject inject = field.getAnnotation(ViewInject.class);
				if (inject == null) {
					continue;
				}
				View view = findView(source, inject.value());
				if (view != null) {
					try {
						field.setAccessible(true);
						field.set(handler, view);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			}
			for (final Method method : cls.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = findView(source, id);
					if (view == null) {
						continue;
					}
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								method.invoke(handler, v);
							} catch (InvocationTargetException e) {
								Throwable cause = e.getCause();
								if (cause instanceof RuntimeException) {
									throw (RuntimeException) cause;
								}
								if (cause instanceof Error) {
									throw (Error) cause;
								}
								throw new RuntimeException(cause);
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}
}
