// Stand-in for the router library com.chenenyu.router (Router), which no registry serves; written
// from the app's calls. Router.build(url)...go(context) asks the registered matchers in priority
// order, explicit ones once per route of the route table and implicit ones once, applies the
// @Route class's interceptors, puts the extras (and a callback id) into what the matcher generates
// and starts it.
//
// Route table: no annotation processor runs, so the table is read at run time, on the first go(),
// from the app's own declarations:
//  - the @Route annotation of each activity that the app's manifest declares (PackageManager);
//  - the @Route or @Interceptor annotation of each class named by an application <meta-data>
//    entry whose value is "com.chenenyu.router", e.g.
//    <meta-data android:name="com.example.SomeFragment" android:value="com.chenenyu.router"/>
//    (how the app lists its routed fragments and its interceptors, which the manifest does not
//    declare otherwise).
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.chenenyu.router.annotation.Interceptor;
import com.chenenyu.router.annotation.Route;
import com.chenenyu.router.matcher.AbsExplicitMatcher;
import com.chenenyu.router.matcher.AbsMatcher;
import com.chenenyu.router.matcher.Matcher;
import com.chenenyu.router.template.ParamInjector;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps all routing state in static fields shared by every request: the sorted matcher list, the
 * route and interceptor tables read on first use, cached interceptor instances, and the registry
 * of callbacks keyed by ids that only grow.
 */
public class Router {
    private static final String TAG = "Router";
    /** Extra under which the opened page finds the id to pass to {@link #callback}. */
    public static final String KEY_CALLBACK_ID = "router_call_back_id";
    /** Value of the application meta-data entries that name routed fragments and interceptors. */
    public static final String META_DATA_VALUE = "com.chenenyu.router";

    private static Configuration configuration;
    private static final List<AbsMatcher> matchers = new ArrayList<>();
    private static Map<String, Class<?>> routeTable;
    private static Map<String, Class<?>> interceptorTable;
    private static final Map<String, RouteInterceptor> interceptors = new HashMap<>();
    private static final Map<Integer, Object[]> callbacks = new HashMap<>();
    private static int nextCallbackId = 1;

    private Router() {
    }

    public static void initialize(Configuration config) {
        configuration = config;
    }

    public static synchronized void registerMatcher(AbsMatcher matcher) {
        matchers.add(matcher);
        // stable sort: equal priorities keep their registration order
        Collections.sort(matchers);
    }

    public static synchronized void clearMatcher() {
        matchers.clear();
    }

    public static IRouter build(String url) {
        return new RealRouter(Uri.parse(url == null ? "" : url));
    }

    public static IRouter build(Uri uri) {
        return new RealRouter(uri);
    }

    /**
     * Fills the target's @InjectParam fields through its X$$Router$$ParamInjector class (of the
     * target's class or the nearest superclass that has one).
     */
    public static void injectParams(Object target) {
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Class<?> injector;
            try {
                injector = Class.forName(c.getName() + "$$Router$$ParamInjector", true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                continue;
            }
            try {
                ((ParamInjector) injector.newInstance()).inject(target);
            } catch (InstantiationException | IllegalAccessException e) {
                Log.w(TAG, "injectParams " + injector.getName(), e);
            }
            return;
        }
    }

    /** Hands results to the callback registered under id (by go(context, callback)). */
    public static void callback(int id, ArrayList response) {
        Object[] entry;
        synchronized (callbacks) {
            entry = callbacks.get(id);
        }
        if (entry != null) {
            ((RouteCallback) entry[0]).call((RouteRequest) entry[1], response);
        }
    }

    public static void callbacks(int id, Object... results) {
        callback(id, new ArrayList<>(Arrays.asList(results)));
    }

    /** Forgets the callback registered under id. */
    public static void remove(int id) {
        synchronized (callbacks) {
            callbacks.remove(id);
        }
    }

    static int addCallback(RouteCallback callback, RouteRequest request) {
        synchronized (callbacks) {
            int id = nextCallbackId++;
            callbacks.put(id, new Object[]{callback, request});
            return id;
        }
    }

    static boolean debuggable() {
        return configuration != null && configuration.isDebuggable();
    }

    static synchronized List<AbsMatcher> matchers() {
        return new ArrayList<>(matchers);
    }

    /** The route table: route URL to class, in manifest / meta-data order. */
    static synchronized Map<String, Class<?>> routeTable(Context context) {
        if (routeTable == null) {
            // The tables are read once and kept for the life of the process, so classes or
            // meta-data entries that appear later are never seen; interceptor() calls
            // routeTable(context) first so that interceptorTable is filled before it is read.
            loadTables(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return routeTable;
    }

    static synchronized RouteInterceptor interceptor(Context context, String name) {
        routeTable(context);
        RouteInterceptor interceptor = interceptors.get(name);
        if (interceptor == null) {
            Class<?> clz = interceptorTable.get(name);
            if (clz == null) {
                Log.w(TAG, "no interceptor named " + name);
                return null;
            }
            try {
                interceptor = (RouteInterceptor) clz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                Log.w(TAG, "interceptor " + clz.getName(), e);
                return null;
            }
            interceptors.put(name, interceptor);
        }
        return interceptor;
    }

    private static void loadTables(Context context) {
        Map<String, Class<?>> routes = new LinkedHashMap<>();
        Map<String, Class<?>> named = new HashMap<>();
        PackageManager pm = context.getPackageManager();
        String pkg = context.getPackageName();
        List<String> classNames = new ArrayList<>();
        try {
            PackageInfo info = pm.getPackageInfo(pkg, PackageManager.GET_ACTIVITIES);
            if (info.activities != null) {
                for (ActivityInfo activity : info.activities) {
                    classNames.add(activity.name);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "package " + pkg, e);
        }
        try {
            ApplicationInfo app = pm.getApplicationInfo(pkg, PackageManager.GET_META_DATA);
            if (app.metaData != null) {
                for (String key : app.metaData.keySet()) {
                    if (META_DATA_VALUE.equals(app.metaData.get(key))) {
                        classNames.add(key);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "package " + pkg, e);
        }
        for (String name : classNames) {
            Class<?> clz;
            try {
                // Passing false loads each listed class without running its static initializers;
                // any failure, errors included, only skips that one class.
                clz = Class.forName(name, false, context.getClassLoader());
            } catch (Throwable e) {
                Log.w(TAG, "cannot load " + name + ": " + e);
                continue;
            }
            Route route = clz.getAnnotation(Route.class);
            if (route != null) {
                for (String url : route.value()) {
                    // When two classes declare the same URL, the one later in manifest and then
                    // meta-data order wins, while the URL keeps its first position in the
                    // LinkedHashMap, which is the order explicit matchers try routes in go().
                    routes.put(url, clz);
                }
            }
            Interceptor interceptor = clz.getAnnotation(Interceptor.class);
            if (interceptor != null) {
                // When two classes share an interceptor name, the later one wins, and the HashMap
                // keeps no order.
                named.put(interceptor.value(), clz);
            }
        }
        routeTable = routes;
        interceptorTable = named;
        if (debuggable()) {
            Log.d(TAG, "routes " + routes.keySet() + ", interceptors " + named.keySet());
        }
    }

    /** What build() returns: collects the request and runs it on go(). */
    static class RealRouter implements IRouter {
        private final RouteRequest request;

        RealRouter(Uri uri) {
            request = new RouteRequest(uri);
        }

        @Override
        public IRouter with(String key, Object value) {
            put(request.getExtras(), key, value);
            return this;
        }

        @Override
        public IRouter with(Bundle extras) {
            if (extras != null) {
                request.getExtras().putAll(extras);
            }
            return this;
        }

        @Override
        public IRouter requestCode(int requestCode) {
            request.setRequestCode(requestCode);
            return this;
        }

        @Override
        public boolean go(Context context) {
            return go(context, null);
        }

        @Override
        public boolean go(Context context, RouteCallback callback) {
            if (context == null) return false;
            Uri uri = request.getUri();
            for (AbsMatcher matcher : matchers()) {
                if (matcher instanceof AbsExplicitMatcher) {
                    for (Map.Entry<String, Class<?>> route : routeTable(context).entrySet()) {
                        if (matcher.match(context, uri, route.getKey(), request)) {
                            Boolean done = open(context, matcher, route.getValue(), callback);
                            if (done != null) return done;
                        }
                    }
                } else if (matcher.match(context, uri, null, request)) {
                    Boolean done = open(context, matcher, null, callback);
                    if (done != null) return done;
                }
            }
            if (debuggable()) Log.d(TAG, "no route for " + uri);
            return false;
        }

        /** @return null when the matcher generated nothing that can be started */
        private Boolean open(Context context, Matcher matcher, Class<?> target, RouteCallback callback) {
            Object generated = matcher.generate(context, request.getUri(), target, true);
            if (!(generated instanceof Intent)) {
                return null;
            }
            if (target != null) {
                Route route = target.getAnnotation(Route.class);
                if (route != null) {
                    for (String name : route.interceptors()) {
                        RouteInterceptor interceptor = interceptor(context, name);
                        if (interceptor != null && interceptor.intercept(context, request)) {
                            if (debuggable()) Log.d(TAG, name + " stopped " + request.getUri());
                            return true;
                        }
                    }
                }
            }
            Intent intent = (Intent) generated;
            intent.putExtras(request.getExtras());
            if (callback != null) {
                intent.putExtra(KEY_CALLBACK_ID, addCallback(callback, request));
            }
            if (context instanceof Activity && request.getRequestCode() >= 0) {
                ((Activity) context).startActivityForResult(intent, request.getRequestCode());
            } else {
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            if (debuggable()) Log.d(TAG, request.getUri() + " -> " + intent);
            return true;
        }

        private static void put(Bundle b, String key, Object value) {
            if (value == null) {
                b.putString(key, null);
            } else if (value instanceof String) {
                b.putString(key, (String) value);
            } else if (value instanceof Integer) {
                b.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                b.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                b.putBoolean(key, (Boolean) value);
            } else if (value instanceof Double) {
                b.putDouble(key, (Double) value);
            } else if (value instanceof Float) {
                b.putFloat(key, (Float) value);
            } else if (value instanceof Short) {
                b.putShort(key, (Short) value);
            } else if (value instanceof Byte) {
                b.putByte(key, (Byte) value);
            } else if (value instanceof Character) {
                b.putChar(key, (Character) value);
            } else if (value instanceof CharSequence) {
                b.putCharSequence(key, (CharSequence) value);
            } else if (value instanceof Bundle) {
                b.putBundle(key, (Bundle) value);
            } else if (value instanceof Parcelable) {
                b.putParcelable(key, (Parcelable) value);
            } else if (value instanceof Serializable) {
                b.putSerializable(key, (Serializable) value);
            } else {
                throw new IllegalArgumentException("cannot put " + value.getClass().getName() + " under " + key);
            }
        }
    }
}
