package com.tordenix.netcasttennis.activities.focus

private const val TAG = "UserFocusViewModel"
/**
 * Top-level private constants are visible only within this file.
 */
private const val PAGE_SIZE = 10
