/*
 * Typed view of a login or user-info response, layered over the key-value store inherited from
 * BaseData through ResponseResult. getBody takes the first entry of the "user" list into a
 * FieldBody of UserInfo. UserInfo maps each profile field to one fixed key and reads and writes it
 * through the inherited get and put helpers.
 */
package net.drareren.pandago.network.model;

import java.util.List;
import java.util.Map;

import net.drareren.pandago.model.BaseData;
import net.drareren.pandago.network.response.ResponseResult;

public class Login extends ResponseResult {

    /**
     * Only the first element of "user" is parsed. A null or empty list yields a fresh empty
     * FieldBody, so callers never get null here.
     */
    public FieldBody<UserInfo> getBody() {
        List<? extends BaseData> list = getObjectList("user");
        if (list != null && !list.isEmpty())
            return new FieldBody<UserInfo>().parse(list.get(0));
        return new FieldBody<>();
    }

    /**
     * True only when "isHelper" reads as exactly 1; 0, 2 or any other value gives false.
     */
    public boolean isHelper() {
        return getInt("isHelper") == 1;
    }

    /**
     * Profile record that both getBody and Orders.OrderData.getUserInfo build from a raw map; the
     * no-argument constructor gives an empty record.
     */
    public static class UserInfo extends BaseData {

        public UserInfo() {
        }

        public UserInfo(Map<String, Object> source) {
            super(source);
        }

        public String getAlipay() {
            return getString("alipay");
        }

        public String getAvatar() {
            return getString("avatar");
        }

        public String getEmail() {
            return getString("email");
        }

        public int getExperience() {
            return getInt("experience");
        }

        public int getId() {
            return getInt("id");
        }

        public int getLoginDays() {
            return getInt("loginDays");
        }

        public String getName() {
            return getString("name", "");
        }

        public String getPhone() {
            return getString("phone");
        }

        public String getQQ() {
            return getString("qq");
        }

        public String getRegisterDate() {
            return getString("registerDate");
        }

        public String getSignature() {
            return getString("signature");
        }

        /**
         * The "sex" key holds a boolean here, while UserService.updateUserInfo sends sex as an
         * int, so callers convert between the two.
         */
        public boolean isMale() {
            return getBoolean("sex");
        }

        public void setAlipay(String alipay) {
            putString("alipay", alipay);
        }

        public void setAvatar(String url) {
            putString("avatar", url);
        }

        public void setEmail(String email) {
            putString("email", email);
        }

        public void setExperience(int experience) {
            putInt("experience", experience);
        }

        public void setIsMale(boolean isMale) {
            putBoolean("sex", isMale);
        }

        public void setLoginDays(int days) {
            putInt("loginDays", days);
        }

        public void setName(String name) {
            putString("name", name);
        }

        public void setPassword(String password) {
            putString("password", password);
        }

        public void setPhone(String phone) {
            putString("phone", phone);
        }

        public void setQQ(String qq) {
            putString("qq", qq);
        }

        public void setRegisterDate(String date) {
            putString("registerDate", date);
        }

        public void setSignature(String signature) {
            putString("signature", signature);
        }
    }
}
