/*
 * Wraps a helpers response with lazily converted HelpersData records and typed views of a
 * helper_info record. getHelpers converts the raw helpers list once, caching the result and a flag
 * in the response, and getHelperData wraps its first element. getHelperInfo combines up to three
 * nested records of a HelpersData into one cached HelperBase: helpee, helperExtend and helperBase.
 * It then adds the outer distance and promise time. HelperBase and HelperExtend expose identity,
 * bank card and profile fields by their server keys.
 */
package net.drareren.pandago.network.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.drareren.pandago.model.BaseData;
import net.drareren.pandago.network.response.ResponseResult;

public class Helpers extends ResponseResult
{
    /**
     * Views the first helper_info record as HelperBase fields; with no record it returns an empty
     * body rather than null.
     */
    public FieldBody<HelperBase> getHelperAuthBody()
    {
        List<? extends BaseData> helperInfo = getObjectList("helper_info");
        return helperInfo != null && !helperInfo.isEmpty() ? new FieldBody<HelperBase>().parse(helperInfo.get(0))
                : new FieldBody<HelperBase>();
    }

    public HelpersData getHelperData()
    {
        List<HelpersData> info = getHelpers();
        if (info != null && !info.isEmpty())
        {
            // Wraps the first helper in a new HelpersData; null when there are no helpers.
            return new HelpersData(info.get(0));
        }
        return null;
    }

    public List<HelpersData> getHelpers()
    {
        // The flag defaults to 0, so only the first successful call converts and later calls cast
        // the stored list back.
        if (getInt("helpers_covert", 0) > 0)
        {
            return (List<HelpersData>) getObjectList("helpers");
        }
        else
        {
            List<? extends BaseData> originalList = getObjectList("helpers");
            if (originalList != null && !originalList.isEmpty())
            {
                List<HelpersData> target = new ArrayList<>();
                for (Object map : originalList)
                {
                    // Each raw element must be a map.
                    target.add(new HelpersData((Map<String, Object>) map));
                }
                putObject("helpers", target);
                putInt("helpers_covert", 1);
                // An absent or empty list returns null and sets no flag, so the next call checks
                // again.
                return target;
            }
        }
        return null;
    }

    /**
     * Reads the same helper_info record as getHelperAuthBody, typed as HelperExtend for the bank
     * card fields.
     */
    public FieldBody<HelperExtend> getSeniorAuthBody()
    {
        List<? extends BaseData> helperInfo = getObjectList("helper_info");
        return helperInfo != null && !helperInfo.isEmpty() ? new FieldBody<HelperExtend>().parse(helperInfo.get(0))
                : new FieldBody<HelperExtend>();
    }

    public static class HelperBase extends BaseData
    {
        public HelperBase()
        {
        }

        public HelperBase(Map<String, Object> map)
        {
            super(map);
        }

        public String getBackUrl()
        {
            return getString("IDCardF");
        }

        public String getBank()
        {
            return getString("creditCardBank");
        }

        public String getCardCoverUrl()
        {
            return getString("creditCardF");
        }

        public String getCardNumber()
        {
            return getString("creditCardNumber");
        }

        public String getCoverUrl()
        {
            return getString("IDCardB");
        }

        public int getDistance()
        {
            return getInt("distance");
        }

        public int getExp()
        {
            return getInt("helperExperience");
        }

        public int getHelperId()
        {
            return getInt("pk");
        }

        public String getIDNumber()
        {
            return getString("IDCardNumber");
        }

        public String getName()
        {
            return getString("name");
        }

        public String getPhone()
        {
            return getString("phone");
        }

        public long getPromiseTime()
        {
            return getLong("promiseTime");
        }

        public String getRealName()
        {
            return getString("realName");
        }

        public String getSignature()
        {
            return getString("signature");
        }

        public boolean isMale()
        {
            return getBoolean("sex");
        }
    }

    public static class HelperExtend extends BaseData
    {
        public HelperExtend()
        {
        }

        public HelperExtend(Map<String, Object> map)
        {
            super(map);
        }

        public String getBank()
        {
            return getString("creditCardBank");
        }

        public String getCardCoverUrl()
        {
            return getString("creditCardF");
        }

        public String getCardNumber()
        {
            return getString("creditCardNumber");
        }
    }

    public static class HelpersData extends BaseData
    {
        public HelpersData()
        {
        }

        public HelpersData(Map<String, Object> map)
        {
            super(map);
        }

        public int getDistance()
        {
            return getInt("distance");
        }

        public FieldBody<Login.UserInfo> getHelpee()
        {
            List<? extends BaseData> helpee = getObjectList("helpee");
            // Each nested getter returns null, not an empty body, when its list is missing or
            // empty, and getHelperInfo relies on that to skip absent parts.
            return helpee != null && !helpee.isEmpty() ? new FieldBody<Login.UserInfo>().parse(getObjectList("helpee").get(0))
                    : null;
        }

        public FieldBody<HelperBase> getHelperBase()
        {
            List<? extends BaseData> helperBase = getObjectList("helperBase");
            return helperBase != null && !helperBase.isEmpty() ? new FieldBody<HelperBase>().parse(helperBase.get(0))
                    : null;
        }

        public FieldBody<HelperExtend> getHelperExtend()
        {
            List<? extends BaseData> helperExtend = getObjectList("helperExtend");
            return helperExtend != null && !helperExtend.isEmpty() ? new FieldBody<HelperExtend>().parse(helperExtend.get(0))
                    : null;
        }

        public HelperBase getHelperInfo()
        {
            HelperBase hp;
            // The merged result is cached under helperInfo. The nested lists are therefore read
            // only on the first call, and later changes to them are not seen.
            if (get("helperInfo") == null)
            {
                FieldBody<Login.UserInfo> helpee = getHelpee();
                FieldBody<HelperExtend> extend = getHelperExtend();
                FieldBody<HelperBase> base = getHelperBase();
                hp = new HelperBase();
                // Sources are merged in the order helpee, extend, base, so a key present in
                // several takes base's value and pk ends as the last non-null source's pk.
                // Example: helpee pk 3, no extend, base pk 9 gives pk 9; with base absent and
                // extend pk 7, pk is 7.
                if (helpee != null)
                {
                    hp.putAll(helpee.getFields());
                    hp.putInt("pk", helpee.getPk());
                }
                if (extend != null)
                {
                    hp.putAll(extend.getFields());
                    hp.putInt("pk", extend.getPk());
                }
                if (base != null)
                {
                    hp.putAll(base.getFields());
                    hp.putInt("pk", base.getPk());
                }
                // distance and promiseTime come from the outer record and overwrite any same-named
                // merged field.
                hp.putInt("distance", getDistance());
                hp.putLong("promiseTime", getPromiseTime());

                put("helperInfo", hp);
            }
            else
            {
                // Relies on helperInfo holding the HelperBase stored by the branch above.
                hp = (HelperBase) get("helperInfo");
            }
            return hp;
        }

        public long getPromiseTime()
        {
            return getLong("promiseTime");
        }
    }
}
