package com.tordenix.netcasttennis.activities.activity

/**
 * At exactly 23 characters, this is the longest tag Log.isLoggable accepts before API 26.
 */
private const val TAG = "ActivityDetailViewModel"
