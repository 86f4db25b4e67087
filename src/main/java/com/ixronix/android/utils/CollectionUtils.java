/*
 * Null-tolerant collection helpers: the size and emptiness checks treat null as empty, and the
 * mutating helpers do nothing on null or empty input.
 */
package com.ixronix.android.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 集合辅助类
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isNotEmpty(Collection collection) {
        return !isEmpty(collection);
    }

    /**
     * 按类分组，将集合中的所有元素按Class分组
     *
     * @param collection 元集合
     * @return 按类分组的新集合
     */
    public static HashMap<Class, Collection> groupByClass(Collection collection) {
        // Null or empty input gives null, not an empty map. Grouping uses each element's exact
        // runtime class, so a subclass gets its own key, and a null element throws
        // NullPointerException at getClass.
        if (isEmpty(collection)) return null;
        HashMap<Class, Collection> hashMap = new HashMap<Class, Collection>();
        for (Iterator i = collection.iterator(); i.hasNext(); ) {
            Object o = i.next();
            Class cls = o.getClass();
            if (hashMap.containsKey(cls)) {
                hashMap.get(cls).add(o);
            } else {
                Collection list = new ArrayList();
                list.add(o);
                hashMap.put(cls, list);
            }
        }
        return hashMap;
    }

    public static int size(Collection c) {
        return c == null ? 0 : c.size();
    }

    public static void removeNulls(List c) {
        if (size(c) > 0) {
            // Removal goes through the iterator to avoid ConcurrentModificationException, so the
            // list must support remove.
            for (Iterator iter = c.iterator(); iter.hasNext(); ) {
                Object obj = iter.next();
                if (obj == null)
                    iter.remove();
            }
        }
    }

    public static void addAll(Collection data, Collection models) {
        if (data == null || models==null) {
            return;
        }
        data.addAll(models);
    }

    public static <T> T[] toArray(List list, T[] array) {
        // If the passed array is too small, toArray allocates a new one of the same runtime type,
        // so callers must use the returned array.
        array = (T[]) list.toArray(array);
        return array;
    }
    
    @SuppressWarnings({ "unchecked", "rawtypes" })
	public static ArrayList asList(Object[] ary) {
    	ArrayList temp = new ArrayList();
    	if (ary == null) {
    		return temp;
    	}
        for (Object o : ary) {
        	temp.add(o);
		}
    	return temp;
    }
}
