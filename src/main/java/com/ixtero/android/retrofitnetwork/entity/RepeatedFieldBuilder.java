/*
 * Generic list-builder type over FieldType whose methods keep no state. The constructor ignores
 * its list, each mutating method has an empty body, and the queries return fixed values whatever
 * was added: null from build, getMessage and getMessageList, 0 from getCount and false from
 * isEmpty.
 */
package com.ixtero.android.retrofitnetwork.entity;

import java.util.List;

public class RepeatedFieldBuilder<FieldType>
{
    public RepeatedFieldBuilder(List<FieldType> list)
    {
    }

    public void addAllMessages(Iterable<? extends FieldType> iterable) {}

    public void addAllMessages(List<FieldType> list) {}

    public void addMessage(int index, FieldType field) {}

    public void addMessage(FieldType field) {}

    public List<FieldType> build() {
        return null;
    }

    public void clear() {}

    public void dispose() {}

    public int getCount() {
        return 0;
    }

    public FieldType getMessage(int index) {
        return null;
    }

    public List<FieldType> getMessageList() {
        return null;
    }

    public boolean isEmpty() {
        return false;
    }

    public void remove(int index) {}

    public void setMessage(int index, FieldType field) {}
}
