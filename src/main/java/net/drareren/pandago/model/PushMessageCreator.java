/*
 * Parcelable creator that rebuilds a PushMessage through its Parcel constructor and allocates
 * typed arrays for unparceling.
 */
package net.drareren.pandago.model;

import android.os.Parcel;
import android.os.Parcelable;

final class PushMessageCreator implements Parcelable.Creator<PushMessage> {

	public PushMessageCreator() {
	}

	@Override
	public PushMessage createFromParcel(Parcel source) {
		return new PushMessage(source);
	}

	@Override
	public PushMessage[] newArray(int size) {
		return new PushMessage[size];
	}

}
