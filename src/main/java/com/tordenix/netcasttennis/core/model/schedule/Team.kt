/*
 * Holds the two player lists of one match side pairing and moves them between components with
 * kotlinx serialization or Android parceling. Parceling is written by hand: for team A and then
 * team B, writeToParcel writes a presence flag, then a count, then each Player, and CREATOR reads
 * the same fields back in the same order.
 */
package com.tordenix.netcasttennis.core.model.schedule

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Team(
    @SerialName("team_a_players")
    val teamAPlayers: List<Player>? = null,
    @SerialName("team_b_players")
    val teamBPlayers: List<Player>? = null
) : Parcelable {

    /**
     * A null list has a null size, which never equals 2, so the result is true only when both
     * lists exist with exactly two players each.
     */
    fun isValidForGroupMatch(): Boolean {
        return teamAPlayers?.size == 2 && teamBPlayers?.size == 2
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // 先写 A 队
        if (teamAPlayers == null) {
            // Flag 0 keeps a null list apart from an empty one, which is written as flag 1 with
            // count 0.
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(teamAPlayers.size)
            // Each Player writes itself inline, so the reader must consume exactly this many
            // players with Player.CREATOR before reading team B.
            teamAPlayers.forEach { it.writeToParcel(dest, flags) }
        }
        // 再写 B 队
        if (teamBPlayers == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(teamBPlayers.size)
            teamBPlayers.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        val empty: Team
            get() = Team(teamAPlayers = emptyList(), teamBPlayers = emptyList())
        @JvmField
        val CREATOR = object : Parcelable.Creator<Team> {
            override fun createFromParcel(parcel: Parcel): Team {
                // Reads must mirror writeToParcel exactly, or every later field shifts.
                val aList = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    MutableList(size) { Player.CREATOR.createFromParcel(parcel) }
                }
                val bList = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    MutableList(size) { Player.CREATOR.createFromParcel(parcel) }
                }
                return Team(aList, bList)
            }

            override fun newArray(size: Int): Array<Team?> {
                return arrayOfNulls(size)
            }
        }
    }
}
