/*
 * An estimated analysis progress: a capped percentage, whole minutes left, and an overdue flag.
 */
package com.tordenix.netcasttennis.activities.aireport

data class ReportProgress(val percent:Int, val remainingMinutes:Long, val overdue:Boolean)
