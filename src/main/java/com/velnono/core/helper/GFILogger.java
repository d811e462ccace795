package com.velnono.core.helper;

import android.util.Log;

/**
 * Only the e methods write anything. All the other levels are no-ops that return 0.
 */
public class GFILogger {
	
    /**
     * Verbose logging, disabled: does nothing.
     * @param cls
     * @param msg
     * @return 0
     */
    public static int v(Class<?> cls, String msg) {
    	return 0;
    }
    
    /**
     * Verbose logging with a throwable, disabled: does nothing.
     * @param cls
     * @param msg
     * @param tr
     * @return 0
     */
    public static int v(Class<?> cls, String msg, Throwable tr) {
    	return 0;
    }

    /**
     * Debug logging, disabled: does nothing.
     * @param cls
     * @param msg
     * @return 0
     */
    public static int d(Class<?> cls, String msg) {
    	return 0;
    }
    
    /**
     * Debug logging with a throwable, disabled: does nothing.
     * @param cls
     * @param msg
     * @param tr
     * @return 0
     */
    public static int d(Class<?> cls, String msg, Throwable tr) {
    	return 0;
    }
    
    /**
     * Info logging, disabled: does nothing.
     * @param cls
     * @param msg
     * @return 0
     */
    public static int i(Class<?> cls, String msg) {
    	return 0;
    }
    
    /**
     * Info logging with a throwable, disabled: does nothing.
     * @param cls
     * @param msg
     * @param tr
     * @return 0
     */
    public static int i(Class<?> cls, String msg, Throwable tr) {
    	return 0;
    }
    
    /**
     * Warning logging, disabled: does nothing.
     * @param cls
     * @param msg
     * @return 0
     */
    public static int w(Class<?> cls, String msg) {
    	return 0;
    }
    
    /**
     * Warning logging with a throwable, disabled: does nothing.
     * @param cls
     * @param msg
     * @param tr
     * @return 0
     */
    public static int w(Class<?> cls, String msg, Throwable tr) {
    	return 0;
    }
    
    /**
     * Warning logging of a throwable, disabled: does nothing.
     * @param cls
     * @param tr
     * @return 0
     */
    public static int w(Class<?> cls, Throwable tr) {
    	return 0;
    }

    /**
     * Logs an error with the stack trace.
     * @param cls
     * @param msg
     * @param tr
     * @return Log.e value
     */
    public static int e(Class<?> cls, String msg, Throwable tr) {
        return Log.e(cls.getSimpleName(), msg, tr);
    }

    /**
     * Logs the message at verbose level.
     * @param clazz
     * @param msg
     * @return Log.v value
     */
    public static int e(Class<?> clazz, String msg) {
        return Log.v(clazz.getSimpleName(), msg);
    }
}
