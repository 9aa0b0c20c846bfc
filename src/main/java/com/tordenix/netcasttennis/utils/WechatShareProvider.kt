/*
 * FileProvider subclass that adds no behaviour and inherits all URI serving.
 */
package com.tordenix.netcasttennis.utils

import androidx.core.content.FileProvider

class WechatShareProvider : FileProvider()
