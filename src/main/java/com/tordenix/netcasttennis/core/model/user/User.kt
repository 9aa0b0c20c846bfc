/*
 * Holds a user profile that is decoded from snake_case JSON by kotlinx.serialization and passed
 * between Android components as a Parcelable. Parcelling is written by hand: writeToParcel emits
 * fields in a fixed sequence, and Creator.createFromParcel reads them back positionally, so both
 * lists must stay in the same order. The nested service objects are written inline into the same
 * parcel. The role-dependent helpers branch on identity to choose which of the four related
 * service objects supplies the price, order hours or photos. toUpdateUserInfoReq copies the
 * profile's editable fields into a request object.
 */
package com.tordenix.netcasttennis.core.model.user

import android.os.Parcel
import android.os.Parcelable
import com.tordenix.netcasttennis.core.model.space.PostAuthor
import com.tordenix.netcasttennis.core.model.sport.NtrpDetail
import com.tordenix.netcasttennis.core.net.req.user.UpdateUserInfoReq
import kotlinx.parcelize.parcelableCreator
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every constructor parameter is required, so JSON that lacks any key fails to decode unless the
 * serializer configuration supplies defaults. The identity field is decoded through
 * UserIdentityTypeSerializer rather than the default enum handling.
 */
@Serializable
data class User(
    val id: String,
    val phone: String,
    val nickname: String,
    val avatar: String,
    val gender: Int,
    val city: String,
    @Serializable(with = UserIdentityTypeSerializer::class)
    val identity: UserIdentityType,
    @SerialName("ntrp_score")
    val ntrpScore: Double,
    val signature: String,
    val photos: List<String>,
    @SerialName("ntrp_detail")
    val ntrpDetail: NtrpDetail,
    @SerialName("serial_index")
    val serialIndex: String,
    @SerialName("membership_info")
    val membershipInfo: MembershipInfo,
    @SerialName("user_setting")
    val userSetting: UserSetting,
    @SerialName("created_at")
    val createdAt: String,
    @SerialName("updated_at")
    val updatedAt: String,
    @SerialName("active_ip_location")
    val activeIpLocation: String,
    @SerialName("wechat_openid")
    val wechatOpenid: String,
    @SerialName("wechat_unionid")
    val wechatUnionid: String,
    @SerialName("relevant_coach_service")
    val relevantCoachService: CoachService,
    @SerialName("relevant_instructor_service")
    val relevantInstructorService: InstructorService,
    @SerialName("relevant_caddies_service")
    val relevantCaddiesService: CaddiesService,
    @SerialName("relevant_club_service")
    val relevantClubService: ClubService,
    @SerialName("is_black")
    val isBlack: Boolean,
    @SerialName("is_blacked")
    val isBlacked: Boolean,
    @SerialName("is_focus")
    val isFocus: Boolean,
    @SerialName("is_focused")
    val isFocused: Boolean,
    @SerialName("following_count")
    val followingCount: Int,
    @SerialName("follower_count")
    val followerCount: Int,
    @SerialName("influence_count")
    val influenceCount: Int,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<User> = Creator()

        /**
         * This getter builds a new instance on every access, so two reads give equal but distinct
         * objects. It sets blank strings, zero counts, false flags and identity NORMAL, and it
         * takes the nested values from each type's own empty factory.
         */
        val empty: User get() {
            return User(
                id = "",
                phone = "",
                nickname = "",
                avatar = "",
                gender = 0,
                city = "",
                identity = UserIdentityType.NORMAL,
                ntrpScore = 0.0,
                signature = "",
                photos = emptyList(),
                ntrpDetail = NtrpDetail.empty,
                serialIndex = "",
                membershipInfo = MembershipInfo.getEmpty(),
                userSetting = UserSetting.getEmpty(),
                createdAt = "",
                updatedAt = "",
                activeIpLocation = "",
                wechatOpenid = "",
                wechatUnionid = "",
                relevantCoachService = CoachService.empty,
                relevantInstructorService = InstructorService.empty,
                relevantCaddiesService = CaddiesService.empty,
                relevantClubService = ClubService.getEmpty(),
                isBlack = false,
                isBlacked = false,
                isFocus = false,
                isFocused = false,
                followingCount = 0,
                followerCount = 0,
                influenceCount = 0
            )
        }
    }

    // Falls back to a default background when the user has no photos
    val background: String
        get() = photos.firstOrNull() ?: "https://assets.example/person-default-bg.jpg"

    // A new PostAuthor is built from the id, nickname, avatar and NTRP detail on every read, so
    // changes to this User are never reflected in an author object obtained earlier.
    val postAuthor: PostAuthor
        get() = PostAuthor(id, nickname, avatar, ntrpDetail)

    // The result is true if any one of the four services reports a pending submission. Coach and
    // club expose this as a property, while instructor and caddies expose it as a function. All
    // four are evaluated before the OR, so each check runs even when an earlier one is already
    // true.
    fun isUserServiceApplicationSubmitted(): Boolean {
        // 判断每个服务是否被提交
        val isInstructorServicePending = relevantInstructorService.isPendingSubmission()
        val isCaddiesServicePending = relevantCaddiesService.isPendingSubmission()
        val isCoachServicePending = relevantCoachService.isPendingSubmission
        val isClubServicePending = relevantClubService.isPendingSubmission

        // 如果任一服务被提交，则返回 true
        return isInstructorServicePending || isCaddiesServicePending ||
                isCoachServicePending || isClubServicePending
    }

    // The when covers every identity without an else branch, so adding a constant to
    // UserIdentityType causes a compile error here until a branch is added. CLUB yields 0 even
    // though a club service is present.
    fun getServicePrice(): Long {
        return when (identity) {
            UserIdentityType.COACH -> {
                relevantCoachService.price
            }

            UserIdentityType.INSTRUCTOR -> {
                relevantInstructorService.price
            }

            UserIdentityType.CADDIES -> {
                relevantCaddiesService.price
            }

            UserIdentityType.NORMAL -> {
                0L
            }

            UserIdentityType.CLUB -> {
                0L
            }
        }
    }

    // This mirrors getServicePrice. For example, a COACH returns
    // relevantCoachService.historyOrderHours, and NORMAL or CLUB users get 0f.
    fun getServiceOrderHours(): Float {
        return when (identity) {
            UserIdentityType.COACH -> {
                relevantCoachService.historyOrderHours
            }

            UserIdentityType.INSTRUCTOR -> {
                relevantInstructorService.historyOrderHours
            }

            UserIdentityType.CADDIES -> {
                relevantCaddiesService.historyOrderHours
            }

            UserIdentityType.NORMAL -> {
                0f
            }

            UserIdentityType.CLUB -> {
                0f
            }
        }
    }

    // Unlike the price and hours helpers, CLUB returns its service photos here. Only NORMAL gets
    // an empty list.
    fun getServicePhotos(): List<String> {
        return when (identity) {
            UserIdentityType.COACH -> {
                relevantCoachService.photos
            }

            UserIdentityType.INSTRUCTOR -> {
                relevantInstructorService.photos
            }

            UserIdentityType.CADDIES -> {
                relevantCaddiesService.photos
            }

            UserIdentityType.NORMAL -> {
                emptyList()
            }

            UserIdentityType.CLUB -> {
                relevantClubService.photos
            }
        }
    }

    // Only the nickname, avatar, gender, city, photos and signature are sent. Counts, flags,
    // identity and service data are left out of the request.
    fun toUpdateUserInfoReq(): UpdateUserInfoReq {
        return UpdateUserInfoReq(
            nickname = nickname,
            avatar = avatar,
            gender = gender,
            city = city,
            photos = photos,
            signature = signature,
        )
    }

    // Returning 0 declares that the parcel carries no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // The write order here is the read order in Creator.createFromParcel. Inserting, removing or
    // moving a line on one side alone shifts every later field and corrupts the rebuilt User.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(phone)
        dest.writeString(nickname)
        dest.writeString(avatar)
        dest.writeInt(gender)
        dest.writeString(city)
        // The enum is stored by its name and restored with valueOf. valueOf throws
        // IllegalArgumentException if the string does not match a constant.
        dest.writeString(identity.name)
        dest.writeDouble(ntrpScore)
        dest.writeString(signature)
        dest.writeStringList(photos)
        // Nested objects write their fields directly into this parcel rather than through
        // writeParcelable. The reader must therefore call their creators at exactly this position.
        ntrpDetail.writeToParcel(dest, flags)
        dest.writeString(serialIndex)
        membershipInfo.writeToParcel(dest, flags)
        userSetting.writeToParcel(dest, flags)
        dest.writeString(createdAt)
        dest.writeString(updatedAt)
        dest.writeString(activeIpLocation)
        dest.writeString(wechatOpenid)
        dest.writeString(wechatUnionid)
        relevantCoachService.writeToParcel(dest, flags)
        relevantInstructorService.writeToParcel(dest, flags)
        relevantCaddiesService.writeToParcel(dest, flags)
        relevantClubService.writeToParcel(dest, flags)
        // Each Boolean is encoded as 1 or 0, and the reader turns it back into a Boolean with !=
        // 0.
        dest.writeInt(if (isBlack) 1 else 0)
        dest.writeInt(if (isBlacked) 1 else 0)
        dest.writeInt(if (isFocus) 1 else 0)
        dest.writeInt(if (isFocused) 1 else 0)
        dest.writeInt(followingCount)
        dest.writeInt(followerCount)
        dest.writeInt(influenceCount)
    }

    class Creator : Parcelable.Creator<User> {
        /**
         * Arguments are read positionally in constructor order. Each !! throws a
         * NullPointerException if a string slot holds null, for example when the parcel was not
         * written by writeToParcel.
         */
        override fun createFromParcel(parcel: Parcel): User {
            return User(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                UserIdentityType.valueOf(parcel.readString()!!),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                NtrpDetail.CREATOR.createFromParcel(parcel),
                parcel.readString()!!,
                parcelableCreator<MembershipInfo>().createFromParcel(parcel),
                parcelableCreator<UserSetting>().createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                CoachService.CREATOR.createFromParcel(parcel),
                InstructorService.CREATOR.createFromParcel(parcel),
                CaddiesService.CREATOR.createFromParcel(parcel),
                ClubService.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        /**
         * The array is sized by the caller and every slot starts as null.
         */
        override fun newArray(size: Int): Array<User?> {
            return arrayOfNulls(size)
        }
    }

}
