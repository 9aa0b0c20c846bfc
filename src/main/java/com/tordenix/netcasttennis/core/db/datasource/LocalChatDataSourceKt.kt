/*
 * Holds the log tag constant private to this file.
 */
package com.tordenix.netcasttennis.core.db.datasource

private const val TAG = "LocalChatDataSource"
