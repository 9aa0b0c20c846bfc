/*
 * Carries the entity id, entity type and author user id into the report screen as an Intent extra,
 * using hand-written Parcelable code. writeToParcel and createFromParcel must use the same field
 * order (String, Int, String), or values would be read into the wrong fields.
 */
package com.tordenix.netcasttennis.activities.settings.report

import android.os.Parcel
import android.os.Parcelable

/**
 *
 * parcelable 定义页面跳转传的参数
 *
 */
data class ReportSubmitActivityParameter(
    val entityId: String,
    val entityType: Int,
    val authorUserId: String,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(entityId)
        dest.writeInt(entityType)
        dest.writeString(authorUserId)
    }

    class Creator : Parcelable.Creator<ReportSubmitActivityParameter> {
        override fun createFromParcel(from: Parcel): ReportSubmitActivityParameter {
            return ReportSubmitActivityParameter(
                entityId = from.readString()!!,
                entityType = from.readInt(),
                authorUserId = from.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<out ReportSubmitActivityParameter?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ReportSubmitActivityParameter> = Creator()
    }
}
