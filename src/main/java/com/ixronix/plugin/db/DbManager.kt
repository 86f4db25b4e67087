/*
 * Gives a plugin typed database access through a host-side helper. The constructor resolves the
 * helper class by name, caches the Class in a map shared by all instances, and calls its static
 * getInstance. Each IDbHelper method then forwards to that one instance. Construction throws if
 * the class cannot be loaded or getInstance yields null.
 */
package com.ixronix.plugin.db

import com.ixronix.moduleapi.model.IDbHelper
import com.ixronix.plugin.extension.hostClassLoader

class DbManager<T> (name:String):IDbHelper<T>{
    companion object {
        /**
         * Entries are added on every lookup and never removed.
         */
        var classMap: HashMap<String, Class<IDbHelper<*>>> = HashMap<String,Class<IDbHelper<*>>>()
    }
    private var dbHelper:IDbHelper<T> = getDbHelper<T>(name)!!

    override fun saveOrUpdate(item: T?) {
        dbHelper.saveOrUpdate(item)
    }

    override fun saveOrUpdate(list: MutableList<T>?) {
        dbHelper.saveOrUpdate(list)
    }

    override fun delete(item: T?) {
        dbHelper.delete(item)
    }

    override fun deleteList(items: MutableList<T>?) {
        dbHelper.deleteList(items)
    }

    override fun getItem(id: String?): T = dbHelper.getItem(id)

    override fun getList(): MutableList<T> = dbHelper.getList()

    override fun getList(limit: Int, offset: Int): MutableList<T> = dbHelper.getList(limit, offset)

    fun <T> getDbHelper(name:String):IDbHelper<T>? {
            var clz: Class<IDbHelper<*>>?

        if (classMap.containsKey(name)) {
            clz = classMap[name]!!
        } else {
            // For example, "Eth" loads com.ixronix.echo.db.EthDBHelper through the host class
            // loader; an unknown name throws ClassNotFoundException.
            clz = hostClassLoader().loadClass("com.ixronix.echo.db." + name + "DBHelper")!! as Class<IDbHelper<*>>
        }
        classMap.put(name,clz)
        // getInstance must be a public, static, no-argument method, because invoke is given a null
        // receiver.
        var method = clz?.getMethod("getInstance")
        return method?.invoke(null) as IDbHelper<T>
    }



}
