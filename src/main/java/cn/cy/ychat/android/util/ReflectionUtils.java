/*
 * Reads, writes and invokes members by name on an object's runtime class, making each one
 * accessible first so private members work. Only members declared on that exact class are found;
 * inherited ones raise NoSuchFieldException or NoSuchMethodException.
 */
package cn.cy.ychat.android.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings({"rawtypes", "unchecked"})
public class ReflectionUtils {

	@SuppressWarnings("unused")
	public static Object getValue(Object obj, String filedName) throws IllegalAccessException, NoSuchFieldException {
		Field field;
		field = obj.getClass().getDeclaredField(filedName);
		field.setAccessible(true);
		return field.get(obj);
	}

	public static void setValue(Object obj, String filedName, Object value) throws NoSuchFieldException,
			SecurityException, IllegalArgumentException, IllegalAccessException {
		Field field = obj.getClass().getDeclaredField(filedName);
		field.setAccessible(true);
		field.set(obj, value);
	}

	public static Object callMethod(Object obj, String methodName, Class[] type, Object[] param)
			throws NoSuchMethodException, SecurityException, IllegalAccessException, IllegalArgumentException,
			InvocationTargetException {
		// type must match the declared parameter classes exactly, e.g. new Class[]{int.class};
		// exceptions thrown by the target come back wrapped in InvocationTargetException.
		Method method = obj.getClass().getDeclaredMethod(methodName, type);
		method.setAccessible(true);
		return method.invoke(obj, param);
	}

}
