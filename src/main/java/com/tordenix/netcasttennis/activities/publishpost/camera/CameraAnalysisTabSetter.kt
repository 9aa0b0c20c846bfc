/*
 * Forwards each selected analysis tab straight to the view model's setAnalysisTab, holding no
 * other state.
 */
package com.tordenix.netcasttennis.activities.publishpost.camera

import com.tordenix.netcasttennis.core.model.space.AnalysisTab

/** 分析 Tab 变更回调 */
internal class CameraAnalysisTabSetter(
    private val viewModel: CameraViewModel,
) : (AnalysisTab) -> Unit {
    override fun invoke(tab: AnalysisTab) {
        viewModel.setAnalysisTab(tab)
    }
}
