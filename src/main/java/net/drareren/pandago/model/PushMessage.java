/*
 * Carries the fields of a push payload between components, either as a Parcelable or through
 * Serializable.
 */
package net.drareren.pandago.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Payload of a LeanCloud push. Gson maps the JSON keys to the field names.
 */
@SuppressWarnings("serial")
public class PushMessage implements Parcelable, Serializable {

	public static final Parcelable.Creator<PushMessage> CREATOR = new PushMessageCreator();

	public String action;
	public String data;
	public String content;
	public String status;
	public String timestamp;
	public String imageUrl;

	/**
	 * The no-argument constructor lets the JSON mapper create the object before filling its
	 * fields.
	 */
	PushMessage() {
	}

	/**
	 * Leaves status and timestamp null.
	 */
	public PushMessage(String action, String data, String content, String imageUrl) {
		this.action = action;
		this.data = data;
		this.content = content;
		this.imageUrl = imageUrl;
	}

	/**
	 * Reads the six strings in exactly the order writeToParcel writes them. Any added field must
	 * go at the same position in both methods.
	 */
	PushMessage(Parcel source) {
		action = source.readString();
		data = source.readString();
		content = source.readString();
		status = source.readString();
		timestamp = source.readString();
		imageUrl = source.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(action);
		dest.writeString(data);
		dest.writeString(content);
		dest.writeString(status);
		dest.writeString(timestamp);
		dest.writeString(imageUrl);
	}
}
