/*
 * Base for managers that cache a tree of TreeNode items in a GreenDao table. cacheTree flattens a
 * tree into the items list, saveToDb writes it, and the query methods read the table through the
 * properties each subclass names. A saved version and count live in preferences under subclass
 * keys.
 */
package com.ixronix.echo.manager;

import com.ixronix.android.utils.CollectionUtils;
import com.ixronix.android.utils.Logs;
import com.ixronix.android.utils.PrefsHelper;
import com.ixronix.echo.data.TreeNode;
import com.ixronix.echo.db.BaseDBHelper;
import com.ixronix.echo.db.GreenDaoManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.Property;

public abstract class DbCacheManager<T extends TreeNode> extends VolleyTagBase {

  protected List<T> items=new ArrayList<>();

  protected DbCacheManager() {
  }

  /**
   * Each node gets its parent's value, and children are walked depth-first with this node's value
   * as their parent. setItems runs at the end of every call, nested calls included. A failure in a
   * child branch is logged and the loop goes on.
   */
  public void cacheTree(List<T> src,String parentValue){
    if (!CollectionUtils.isEmpty(src)){
      for (T t:src){
        t.setParentValue(parentValue);
        items.add(t);
        try{
          if (!CollectionUtils.isEmpty(t.getChild())){
            cacheTree(t.getChild(),t.getValue());
          }
        }catch (Exception e){
          Logs.e(""+e);
        }

      }
    }

    setItems(items);
  }




  public void clearItems(){
    items.clear();
  }

  protected abstract void setItems(List<T> items);

  public void saveToDb(){
    // Each row's id is set to its value before saving, so one value maps to one id.
    int count=items.size();
    for (int i = 0; i <count ; i++) {
      items.get(i).setId(items.get(i).getValue());
    }
    getDb().saveCollection(items);
  }

  public void reload(){
    loadRemote();
  }

  public List<T>queryByParent(String parentValue){
    return getDb().getDao2(entityClass()).queryBuilder().orderAsc(sortProperty()).where(parentProperty().like(parentValue)).list();
  }

  public T findByValue(String value){
    List<T>list=getDb().getDao2(entityClass()).queryBuilder().where(idProperty().like(value)).list();
    if (CollectionUtils.isEmpty(list)) return null;
    return list.get(0);
  }

  public T findById(String id){
    List<T> list = getDb().getDao2(entityClass()).queryBuilder().where(valueProperty().like(id)).list();
    if (CollectionUtils.isEmpty(list)) return null;
    return list.get(0);

  }


  public int getSavedVersion(){
    // An empty table reports version 0 whatever the preferences hold.
    if (isDbEmpty()) return 0;
    return PrefsHelper.getDefault().getInt(versionKey(),0);
  }

  private boolean isDbEmpty(){
    List<T> list=getDb().getDao2(entityClass()).queryBuilder().limit(1).list();
    return CollectionUtils.isEmpty(list);
  }
  public int getSavedCount(){
    return PrefsHelper.getDefault().getInt(countKey(),0);
  }

  public void saveVersionInfo(int version,int count){
    PrefsHelper.getDefault().save(versionKey(),version);
    PrefsHelper.getDefault().save(countKey(),count);
  }

  public boolean hasItemsFor(String parentValue){
    List<T> items=queryByParent(parentValue);
    return items!=null&&!items.isEmpty();
  }
  protected abstract void loadRemote();

  protected abstract Comparator<T> comparator();

  protected abstract Property parentProperty();

  protected abstract Property idProperty();

  protected abstract Property valueProperty();

  protected abstract Property sortProperty();

  protected abstract Class<T> entityClass();

  /**
   * Returns null here; subclasses that keep a version override this and countKey.
   */
  protected String versionKey() {
    return null;
  }

  protected String countKey() {
    return null;
  }


  private GreenDaoManager getDb() {
    return BaseDBHelper.getDefaultDbUtils();
  }
}
