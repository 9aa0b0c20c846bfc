package com.tordenix.netcasttennis.activities.main.screens

import kotlinx.coroutines.flow.FlowCollector

// Maps each emitted index to its tab and selects it when it differs from the current one.
private class HomeTabCollector(@get:JvmName("getViewModel$1")
                                   val viewModel:HomeViewModel) :FlowCollector<Int>{
    override suspend fun emit(value: Int) {
        // The index must be 0..3; any other value throws IndexOutOfBoundsException.
        val tab=HomeScreenTabItem.entries[value]
        // Skips the update when this tab is already current.
        if(viewModel.currentTab.value!=tab){
            viewModel.setCurrentTab(tab)
        }
    }
}
