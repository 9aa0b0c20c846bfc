/*
 * Holds the form state of the image post editor, with a flag derived from it that says whether
 * edits are allowed.
 */
package com.tordenix.netcasttennis.activities.publishpost

import android.net.Uri
import com.tordenix.netcasttennis.core.model.system.GeoAddress

data class PublishImagePostUiState(
  val coverUri: Uri? = null,
  val morePhotoUris: List<Uri> = emptyList(),
  val content: String = "",
  val address: GeoAddress = GeoAddress.empty,
  val onlySelfAvailable: Boolean = false,
  val submitStatus: String = "waiting",
  val buttonText: String = "",
  val editLocked: Boolean = false,
) {
  /**
   * Editing is allowed only while unlocked and while submitStatus is still "waiting"; any other
   * status blocks it.
   */
  val canEdit: Boolean get() = !editLocked && submitStatus == "waiting"
}
