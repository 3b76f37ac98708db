/*
 * Wraps an activities response and converts its raw server records into Activity objects on first
 * access. Each raw element is read as an ActivityData whose activity list holds one model record
 * with pk and fields. Those fields, the pk, the element's isApplied flag and its pictures list are
 * merged into one Activity. The converted list replaces the raw one under the same key and a flag
 * marks it, so later calls return the cached objects.
 */
package net.drareren.pandago.network.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.drareren.pandago.model.BaseData;
import net.drareren.pandago.network.response.ResponseResult;

public class Activities extends ResponseResult
{
    public List<Activity> getActivityList()
    {
        // The flag defaults to 0, so the first call converts and later calls skip conversion.
        if (getInt("activities_covert", 0) > 0)
        {
            return (List<Activity>) getObjectList("activities");
        }
        else
        {
            List<? extends BaseData> originalList = getObjectList("activities");
            // An absent or empty list falls through to return null rather than an empty list.
            if (originalList != null && !originalList.isEmpty())
            {
                List<Activity> target = new ArrayList<>();
                for (Object activitydata : originalList)
                {
                    // Example: {activity: [{pk: 5, fields: {title: ...}}], isApplied: true,
                    // pictures: [...]} becomes an Activity with the title field, pk 5, isApplied
                    // true and the same pictures.
                    ActivityData origin = new ActivityData((Map<String, Object>) activitydata);
                    FieldBody<Activity> activityFieldBody = origin.getActivity();
                    Activity activity = new Activity(activityFieldBody.getFields());
                    activity.putInt("pk", activityFieldBody.getPk());
                    activity.setIsApplied(origin.isApplied());
                    activity.setPictures(origin.getStringList("pictures"));
                    target.add(activity);
                }
                // Storing the converted list before setting the flag lets the cast branch above
                // return Activity objects on the next call.
                putObject("activities", target);
                putInt("activities_covert", 1);
                return target;
            }
        }
        return null;
    }

    public static class Activity extends BaseData
    {
        public Activity()
        {
        }

        public Activity(Map<String, Object> map)
        {
            super(map);
        }

        public int getActivityId()
        {
            // pk is copied in during conversion rather than coming from the fields map.
            return getInt("pk");
        }

        public String getDate()
        {
            // The raw time string is passed through the inherited getTimestamp formatter.
            return getTimestamp(getTime());
        }

        public String getDescription()
        {
            return getString("description");
        }

        public String getDetail()
        {
            return getString("detail");
        }

        public int getPeople()
        {
            return getInt("peopleExpect");
        }

        public List<String> getPictures()
        {
            return getStringList("pictures");
        }

        public String getPlace()
        {
            // A missing place falls back to a fixed placeholder string.
            return getString("place", "暂无");
        }

        public float getPrice()
        {
            return getFloat("price");
        }

        public String getTime()
        {
            return getString("time");
        }

        public String getTitle()
        {
            return getString("title");
        }

        public float getTransferPrice()
        {
            // The transfer price is stored under the key price2.
            return getFloat("price2");
        }

        public boolean isApplied()
        {
            return getBoolean("isApplied");
        }

        public boolean salesOff()
        {
            // Only a saleOff value of exactly 1 counts; a missing key reads as 0, giving false.
            return getInt("saleOff", 0) == 1;
        }

        public void setIsApplied(boolean b)
        {
            putBoolean("isApplied", b);
        }

        public void setPictures(List<String> pictures)
        {
            put("pictures", pictures);
        }
    }

    public static class ActivityData extends BaseData
    {
        public ActivityData()
        {
        }

        public ActivityData(Map<String, Object> map)
        {
            super(map);
        }

        /**
         * Only the first element of the activity list is used. An empty or missing list yields an
         * empty FieldBody with no fields or pk.
         */
        public FieldBody<Activity> getActivity()
        {
            List<? extends BaseData> activityList = getObjectList("activity");
            if (activityList != null && !activityList.isEmpty())
            {
                return new FieldBody<Activity>().parse(activityList.get(0));
            }
            return new FieldBody<Activity>();
        }

        public boolean isApplied()
        {
            return getBoolean("isApplied");
        }
    }
}
