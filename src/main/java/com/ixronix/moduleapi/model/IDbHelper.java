/*
 * A storage contract for one business model type, covering single and batch writes and deletes,
 * full or paged listing, and lookup by string key.
 */
package com.ixronix.moduleapi.model;

import java.util.List;

public interface IDbHelper<BusinessModel>{

    void saveOrUpdate(BusinessModel model);
    void saveOrUpdate(List<BusinessModel> models);

    void delete(BusinessModel model);
    void deleteList(List<BusinessModel> models);

    List<BusinessModel> getList();
    List<BusinessModel> getList(int page, int count);

    BusinessModel getItem(String key);
}
