package com.tordenix.netcasttennis.core.model.space

/**
 * 相机视频状态
 */
enum class CameraVideoStatus(val status: Int) {
    /** 录制中 */
    RECORDING(1),

    /** 处理中 */
    PROCESSING(2),

    /** 处理完成 */
    COMPLETED(3),

    /** 处理失败 */
    FAILED(4),

    /** 已发布 */
    PUBLISHED(5),

    /** 已分析 */
    ANALYZED(6),

    /** 已删除 */
    DELETED(7),
}
