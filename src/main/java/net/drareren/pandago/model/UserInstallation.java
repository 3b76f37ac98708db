/*
 * Maps the cloud class UserInstallation to an AVObject subclass whose typed accessors read and
 * write the userId, installationId, helper and phone-visibility fields. createDefault fills a new,
 * unsaved object from the current user id, locally stored settings and the app's installation id.
 * query builds lookups over the same class.
 */
package net.drareren.pandago.model;

import com.avos.avoscloud.AVClassName;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;

import net.drareren.pandago.App;
import net.drareren.pandago.SettingsStore;
import net.drareren.pandago.util.AvatarUtils;

@AVClassName("UserInstallation")
public class UserInstallation extends AVObject {
	public static AVQuery<UserInstallation> query() {
		return AVObject.getQuery(UserInstallation.class);
	}

	public static UserInstallation createDefault() {
		UserInstallation obj = new UserInstallation();
		obj.setUserId(AvatarUtils.getUserId());
		// Missing settings default to not being an active helper and to a visible phone number.
		obj.setActiveHelper(SettingsStore.getBoolean("isActiveHelper", false));
		obj.setPhoneVisible(SettingsStore.getBoolean("isPhoneVisible", true));
		obj.setInstallationId(App.getInstance().getInstallationId());
		return obj;
	}

	public UserInstallation() {
		super();
	}

	public void setUserId(int userId) {
		this.put("userId", userId);
	}

	public void setInstallationId(String installationId) {
		this.put("installationId", installationId);
	}

	public void setActiveHelper(boolean isActive) {
		this.put("isActiveHelper", isActive);
	}

	public void setPhoneVisible(boolean isPhoneVisible) {
		this.put("isPhoneVisible", isPhoneVisible);
	}

	public String getInstallationId() {
		return this.getString("installationId");
	}

	public boolean isActiveHelper() {
		return this.getBoolean("isActiveHelper");
	}

	public boolean isPhoneVisible() {
		return this.getBoolean("isPhoneVisible");
	}

	/**
	 * This flag has no setter in this class and is only read from the object's stored fields.
	 */
	public boolean isAuthorized() {
		return this.getBoolean("isAuthorized");
	}
}
