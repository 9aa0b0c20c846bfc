/*
 * Reads and writes one optional string value for each user id.
 */
package com.tordenix.netcasttennis.core.repository.aireport

interface ReportSubmissionStorage {
    fun read(userId: String): String?
    fun write(userId: String, value: String)
}
