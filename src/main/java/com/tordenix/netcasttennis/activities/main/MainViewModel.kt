package com.tordenix.netcasttennis.activities.main

/**
 * Log tag; private, so visible only within this file.
 */
private const val TAG = "MainViewModel"
