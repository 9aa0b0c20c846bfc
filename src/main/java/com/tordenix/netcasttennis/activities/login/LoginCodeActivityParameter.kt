/*
 * Carries a phone number between screens as a Parcelable: writeToParcel writes only the phone
 * string, and Creator, reached through the CREATOR field Android looks up, reads it back, throwing
 * if the read yields null.
 */
package com.tordenix.netcasttennis.activities.login

import android.os.Parcel
import android.os.Parcelable

data class LoginCodeActivityParameter(
	val phone: String
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeString(phone)
	}

	class Creator : Parcelable.Creator<LoginCodeActivityParameter> {
		override fun createFromParcel(source: Parcel): LoginCodeActivityParameter {
			return LoginCodeActivityParameter(source.readString()!!)
		}

		override fun newArray(size: Int): Array<LoginCodeActivityParameter?> {
			return arrayOfNulls(size)
		}
	}

	companion object {
		@JvmField
		val CREATOR: Parcelable.Creator<LoginCodeActivityParameter> = Creator()
	}
}
