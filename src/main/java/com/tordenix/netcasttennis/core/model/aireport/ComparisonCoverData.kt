/*
 * Turns a comparison report snapshot into a small cover summary and carries it across Android
 * parcels. The from factory maps the comparison mode to an ordered list of roles and needs exactly
 * one participant per role. For self_vs_other it also decodes the overview to get the dimension
 * win counts and set scores. writeToParcel and Creator.createFromParcel share one field order:
 * mode, the player count and players, flagged selfWins, flagged opponentWins, then the set count
 * and sets.
 */
package com.tordenix.netcasttennis.core.model.aireport

import android.os.Parcel
import android.os.Parcelable
import com.tordenix.netcasttennis.core.model.space.videocomparison.SelfVsOtherOverview

data class ComparisonCoverData(
    val mode: String,
    val players: List<ComparisonCoverPlayer>,
    val selfWins: Int? = null,
    val opponentWins: Int? = null,
    val sets: List<ComparisonCoverSet> = emptyList()
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(mode)
        dest.writeInt(players.size)
        players.forEach { it.writeToParcel(dest, flags) }
        // Nullable ints are written as a presence flag followed by the value
        if (selfWins == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(selfWins)
        }
        if (opponentWins == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(opponentWins)
        }
        dest.writeInt(sets.size)
        sets.forEach { it.writeToParcel(dest, flags) }
    }

    class Creator : Parcelable.Creator<ComparisonCoverData> {
        /**
         * Reads fields in the same order writeToParcel writes them, and each count comes first so
         * List knows how many nested entries to read.
         */
        override fun createFromParcel(parcel: Parcel): ComparisonCoverData {
            val mode = parcel.readString()!!
            val playerCount = parcel.readInt()
            val players = List(playerCount) { ComparisonCoverPlayer.createFromParcel(parcel) }
            // A flag of 0 means null and no value follows it; a flag of 1 followed by 3 gives 3.
            val selfWins = if (parcel.readInt() == 0) null else parcel.readInt()
            val opponentWins = if (parcel.readInt() == 0) null else parcel.readInt()
            val setCount = parcel.readInt()
            val sets = List(setCount) { ComparisonCoverSet.createFromParcel(parcel) }
            return ComparisonCoverData(mode, players, selfWins, opponentWins, sets)
        }

        override fun newArray(size: Int): Array<ComparisonCoverData?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ComparisonCoverData> = Creator()

        /**
         * Returns null for a null snapshot, an unknown mode, a participant count that differs from
         * the role count, a missing or repeated role, an overview that can't be decoded, or
         * negative win counts.
         */
        fun from(snapshot: ComparisonReportSnapshot?): ComparisonCoverData? {
            if (snapshot == null) return null
            val mode = snapshot.result.comparisonMode
            // Participant roles expected for each comparison mode, in display order
            val roles = when (mode) {
                "self_vs_other" -> listOf("self", "opponent")
                "self_timeline" -> listOf("past", "present")
                "multi_custom" -> if (snapshot.participants.size == 2) listOf("a", "b") else listOf("a", "b", "c")
                else -> return null
            }
            // For example, multi_custom with four participants gets roles a, b and c, and 3 is not
            // 4, so no cover is built.
            if (snapshot.participants.size != roles.size) return null

            val players = roles.map { role ->
                val participant = snapshot.participants.filter { it.role == role }.singleOrNull() ?: return null
                ComparisonCoverPlayer(
                    name = participant.displayName,
                    videoCoverUrl = participant.postVideoResult.originalVideoMeta.cover,
                    ntrp = participant.postVideoResult.ntrpDetail.ntrpScore
                )
            }
            // Other modes carry no wins or sets, so those fields keep their null and empty
            // defaults.
            if (mode != "self_vs_other") return ComparisonCoverData(mode, players)

            val overview = runCatching { snapshot.result.decodeOverview() }.getOrNull() as? SelfVsOtherOverview ?: return null
            val battle = overview.dimensionBattleSummary
            if (battle.selfWins < 0 || battle.opponentWins < 0) return null
            // Bad sets are dropped one at a time instead of voiding the cover: (6, 4) and (-1, 2)
            // keep only (6, 4).
            val sets = overview.setScores
                .filter { it.selfGames >= 0 && it.opponentGames >= 0 }
                .map { ComparisonCoverSet(selfGames = it.selfGames, opponentGames = it.opponentGames) }
            return ComparisonCoverData(mode, players, battle.selfWins, battle.opponentWins, sets)
        }
    }
}
