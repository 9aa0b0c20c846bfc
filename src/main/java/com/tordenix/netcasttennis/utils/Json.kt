package com.tordenix.netcasttennis.utils

import kotlinx.serialization.json.Json

/**
 * The app's one Json: keys it does not know are skipped, and default values are written.
 */
val json = Json {
    ignoreUnknownKeys = true
    encodeDefaults = true
}
