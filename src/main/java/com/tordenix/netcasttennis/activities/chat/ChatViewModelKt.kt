/*
 * Declares a TAG constant private to this file, so other files can reuse the name.
 */
package com.tordenix.netcasttennis.activities.chat

private const val TAG = "ChatViewModel"
