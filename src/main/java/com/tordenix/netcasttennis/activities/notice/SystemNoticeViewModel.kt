package com.tordenix.netcasttennis.activities.notice

/**
 * Number of notices requested for each page of the paging data.
 */
private const val PAGE_SIZE = 10
private const val TAG = "SystemNoticeViewModel"
