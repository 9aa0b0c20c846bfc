package com.tordenix.netcasttennis.activities.search

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.remember
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SearchResultActivity : Hilt_SearchResultActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContent {
      NetcastTennisTheme {
        val activity = this
        // Keyed on the activity so recompositions reuse one lambda instead of handing the screen a
        // new onBack each time.
        val onBack = remember(activity) { { activity.finish() } }
        // A missing keyword becomes an empty string rather than null.
        val keyword = intent.getStringExtra("search_keyword").orEmpty()
        // Unknown or missing tab names fall back to the user tab
        val selectedTab =
            intent
                .getStringExtra("search_tab")
                ?.runCatching { SearchResultTab.valueOf(this) }
                ?.getOrNull()
                ?: SearchResultTab.USER

        SearchResultScreen(
            onBack = onBack,
            initialKeyword = keyword,
            initialTab = selectedTab,
        )
      }
    }
  }
}
