/*
 * Selects which pair of options ActivityTypeSelectScreen shows: activity types or tournament
 * formats.
 */
package com.tordenix.netcasttennis.activities.activity

enum class ActivityTypeSelectPageMode {
    TYPE_SELECT,
    FORMAT_SELECT,
}
