/*
 * Plain holder of release details: name, versions, changelog and install URL.
 */
package net.drareren.pandago.network.model;

public class AppInfo
{
    public String changelog;

    public String installUrl;

    public String name;

    public long version;

    public String versionShort;
}
