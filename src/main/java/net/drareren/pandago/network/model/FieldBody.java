/*
 * Views a raw server record of the form model, pk and fields. parse copies a map's entries into
 * this object and returns it for chaining.
 */
package net.drareren.pandago.network.model;

import java.util.Map;

import net.drareren.pandago.model.BaseData;

public class FieldBody<T extends BaseData> extends BaseData
{
    public Map<String, Object> getFields()
    {
        return getObjectMap("fields");
    }

    public String getModel()
    {
        return getString("model");
    }

    public int getPk()
    {
        return getInt("pk");
    }

    public FieldBody<T> parse(Object object)
    {
        putAll((Map<String, Object>) object);
        return this;
    }
}
