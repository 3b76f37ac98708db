/*
 * Typed view of order-list responses. On their first call, getHistoryList and getOrderList convert
 * the raw map entries under "history" and "orders" into OrderData and Order objects. They store
 * the converted list back under the same key and set a flag key, so later calls return the stored
 * list instead of converting again. Order wraps one nested "order" map as OrderData, and OrderData
 * exposes its base and extended details as OrderInfo and the helpee as UserInfo.
 */
package net.drareren.pandago.network.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.drareren.pandago.model.BaseData;
import net.drareren.pandago.network.model.Login.UserInfo;
import net.drareren.pandago.network.response.ResponseResult;

public class Orders extends ResponseResult {

    /**
     * A "history_covert" value above 0 means the list under "history" already holds OrderData
     * objects and is cast straight back.
     */
    public List<OrderData> getHistoryList() {
        List<OrderData> orders = null;
        int converted = getInt("history_covert", 0);
        if (converted > 0) {
            orders = (List) getObjectList("history");
        } else {
            List<? extends BaseData> list = getObjectList("history");
            // A null or empty list is neither converted nor flagged, so the method returns null
            // and a later call checks again.
            if (list != null && !list.isEmpty()) {
                orders = new ArrayList<>();
                for (Object object : list) {
                    // Each element must be a Map at runtime, or this cast throws
                    // ClassCastException.
                    orders.add(new OrderData((Map<String, Object>) object));
                }
                // Both puts belong together: with the flag set but the raw list still stored, the
                // next call would hand back raw maps typed as OrderData.
                putObject("history", orders);
                putInt("history_covert", 1);
            }
        }
        return orders;
    }

    public List<Order> getOrderList() {
        List<Order> orders = null;
        int converted = getInt("orders_covert", 0);
        if (converted > 0) {
            orders = (List) getObjectList("orders");
        } else {
            List<? extends BaseData> list = getObjectList("orders");
            // Unlike getHistoryList, an empty list is created and flagged even when "orders" is
            // absent, so the first call never returns null.
            orders = new ArrayList<>();
            if (list != null) for (Object object : list) {
                orders.add(new Order((Map<String, Object>) object));
            }
            putObject("orders", orders);
            putInt("orders_covert", 1);
        }
        return orders;
    }

    public static class Order extends BaseData {

        public Order() {
        }

        public Order(Map<String, Object> source) {
            super(source);
        }

        public int getDistance() {
            return getInt("distance");
        }

        /**
         * Builds a new OrderData over the "order" map on every call; the result is not cached.
         */
        public OrderData getOrderData() {
            return new OrderData(getObjectMap("order"));
        }
    }

    public static class OrderData extends BaseData {

        public OrderData() {
        }

        public OrderData(Map<String, Object> source) {
            super(source);
        }

        /**
         * "orderExtend" and "orderBase" are both lists, and only the first entry of each is
         * parsed; a missing or empty list gives an empty FieldBody.
         */
        public FieldBody<OrderInfo> getExtraInfo() {
            List<? extends BaseData> list = getObjectList("orderExtend");
            if (list != null && !list.isEmpty())
                return new FieldBody<OrderInfo>().parse(list.get(0));
            return new FieldBody<>();
        }

        public FieldBody<OrderInfo> getOrderInfo() {
            List<? extends BaseData> list = getObjectList("orderBase");
            if (list != null && !list.isEmpty())
                return new FieldBody<OrderInfo>().parse(list.get(0));
            return new FieldBody<>();
        }

        /**
         * Never null: a missing "helpee" map yields an empty UserInfo.
         */
        public UserInfo getUserInfo() {
            Map<String, Object> object = getObjectMap("helpee");
            if (object == null)
                return new UserInfo();
            return new UserInfo(object);
        }
    }

    public static class OrderInfo extends BaseData {

        public OrderInfo() {
        }

        public OrderInfo(Map<String, Object> source) {
            super(source);
        }

        /**
         * getDate, getShortTime and getTimestamp each format the same "time" string through
         * helpers inherited from BaseData.
         */
        public String getDate() {
            return getDate(getTime());
        }

        public String getDescription() {
            return getString("description");
        }

        public int getDistance() {
            return getInt("distance");
        }

        public String getFromPlace() {
            return getString("fromPlace");
        }

        public int getHelperId() {
            return getInt("helper");
        }

        public double getLatitude() {
            return getDouble("latitude");
        }

        public double getLongitude() {
            return getDouble("longitude");
        }

        /**
         * The order id comes from "pk", while getUserId reads "id" and getHelperId reads "helper".
         */
        public int getOrderId() {
            return getInt("pk");
        }

        public String getPhone() {
            return getString("phone");
        }

        public float getPrice() {
            return getFloat("price");
        }

        public String getRemark() {
            return getString("remark");
        }

        public String getShortTime() {
            return getShortTime(getTime());
        }

        public int getStatus() {
            return getInt("status");
        }

        public String getTime() {
            return getString("time");
        }

        public String getTimestamp() {
            return getTimestamp(getTime());
        }

        public String getToPlace() {
            return getString("toPlace");
        }

        public int getUserId() {
            return getInt("id");
        }

        public String getUserName() {
            return getString("name");
        }

        public String getVoice() {
            return getString("voice");
        }

        public String getVoiceLength() {
            return getString("length");
        }

        public float getWeight() {
            return getFloat("weight");
        }

        public boolean isApplied() {
            return getBoolean("isApplied");
        }

        public boolean isFinished() {
            return getBoolean("isFinished");
        }

        /**
         * Changes only this local map; nothing here sends the new value to the server.
         */
        public void setIsApplied(boolean isApplied) {
            putBoolean("isApplied", isApplied);
        }
    }

}
