/*
 * Pairs each sort choice with its sortBy field and sortOrder direction strings.
 */
package com.tordenix.netcasttennis.activities.aireport

enum class ReportSort(val sortBy:String, val sortOrder:String){CREATED_DESC("created_at","desc"),CREATED_ASC("created_at","asc"),DURATION_DESC("duration","desc"),DURATION_ASC("duration","asc")}
