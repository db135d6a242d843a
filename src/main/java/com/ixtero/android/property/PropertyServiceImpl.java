/*
 * Implements the property service by handing each call straight to PropertyDao's static methods,
 * so getProperty may return null, setProperty may throw, and updateProperty fails silently.
 */
package com.ixtero.android.property;

import com.ixtero.android.observer.TransactionHolder;
import com.ixtero.android.sdk.property.IxteRoPropertyService;
import com.ixtero.android.sdk.property.model.IxteRoProperty;

public class PropertyServiceImpl extends TransactionHolder implements IxteRoPropertyService {

    @Override
    public IxteRoProperty getProperty(String key) {
        return PropertyDao.queryProperty(key);
    }

    @Override
    public void setProperty(String key, String value) {
        PropertyDao.saveProperty(key,value);
    }

    @Override
    public void updateProperty(String key, String value) {
        PropertyDao.updateProperty(key,value);
    }
}
