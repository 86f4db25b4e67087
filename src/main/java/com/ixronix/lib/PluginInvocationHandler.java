package com.ixronix.lib;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Joins an interface that library code calls to the class that implements it, found by name: the
 * implementation of an interface X is the class X + "Imp" (ApiProxy - ApiProxyImp, UploadProxy -
 * UploadProxyImp, ...). The implementation may come later than the interface's user (a host part
 * or a patch), so it is looked up and created on the first call, then reused.
 */
public class PluginInvocationHandler implements InvocationHandler {

    static final String IMPLEMENTATION_SUFFIX = "Imp";

    private Class<?> mInterface;
    private volatile Object mTarget;

    /**
     * A proxy of clazz whose calls go to clazz's implementation.
     */
    @SuppressWarnings("unchecked")
    public <T> T bind(Class<T> clazz) {
        mInterface = clazz;
        return (T) Proxy.newProxyInstance(clazz.getClassLoader(), new Class<?>[]{clazz}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return invokeObjectMethod(proxy, method, args);
        }
        try {
            return method.invoke(target(), args);
        } catch (InvocationTargetException e) {
            throw e.getCause() != null ? e.getCause() : e;
        }
    }

    private Object target() {
        Object target = mTarget;
        if (target == null) {
            synchronized (this) {
                target = mTarget;
                if (target == null) {
                    String name = mInterface.getName() + IMPLEMENTATION_SUFFIX;
                    try {
                        ClassLoader loader = mInterface.getClassLoader();
                        Class<?> clazz = Class.forName(name, true,
                                loader != null ? loader : PluginInvocationHandler.class.getClassLoader());
                        target = clazz.getDeclaredConstructor().newInstance();
                    } catch (Exception e) {
                        throw new IllegalStateException("no implementation " + name + " of " + mInterface.getName(), e);
                    }
                    mTarget = target;
                }
            }
        }
        return target;
    }

    private Object invokeObjectMethod(Object proxy, Method method, Object[] args) {
        String name = method.getName();
        if ("equals".equals(name)) {
            return proxy == args[0];
        }
        if ("hashCode".equals(name)) {
            return System.identityHashCode(proxy);
        }
        return "Proxy[" + mInterface.getName() + "]";
    }
}
