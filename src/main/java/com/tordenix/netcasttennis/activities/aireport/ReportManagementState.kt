/*
 * Holds report management state: whether it is enabled, the report pending deletion, the id being
 * deleted, and the last error.
 */
package com.tordenix.netcasttennis.activities.aireport

import com.tordenix.netcasttennis.core.model.aireport.ReportItem

data class ReportManagementState(val enabled:Boolean=false, val pendingDelete: ReportItem?=null, val deletingId:String?=null, val error: Throwable?=null)
