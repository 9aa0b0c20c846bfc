package com.tordenix.netcasttennis.activities.activity

/**
 * Tag shared by log messages written from this file.
 */
private const val TAG = "ActivityInfoEditViewModel"
