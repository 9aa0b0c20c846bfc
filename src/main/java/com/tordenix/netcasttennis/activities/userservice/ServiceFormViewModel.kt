package com.tordenix.netcasttennis.activities.userservice

/**
 * This log tag is a private const, so it is visible only within this file.
 */
private const val TAG = "ServiceFormViewModel"
