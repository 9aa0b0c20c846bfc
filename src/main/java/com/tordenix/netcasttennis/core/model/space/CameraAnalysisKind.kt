/*
 * Kind tag that each CameraAnalysisItem subclass fixes: SPEED or HAWK_EYE.
 */
package com.tordenix.netcasttennis.core.model.space

enum class CameraAnalysisKind {
    SPEED,
    HAWK_EYE
}
