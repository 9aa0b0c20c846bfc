package com.tordenix.netcasttennis.activities.activity

/**
 * Log tag for everything in this file.
 */
private const val TAG = "ActivityOrderDetailViewModel"
