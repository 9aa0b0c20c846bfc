package com.tordenix.netcasttennis.components.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey

import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.activity.ActivityServiceItemCard
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.user.User
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.sourceHanSansCN

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CaddiesPickScreen(onClose: () -> Unit, onPickCaddies: (User) -> Unit, model: CaddiesPickViewModel = hiltViewModel()) {
    val searchKeyword by model.searchKeyword.collectAsStateWithLifecycle()
    val pagingItems = model.caddiesPagingFlow.collectAsLazyPagingItems()

    val focusManager = LocalFocusManager.current
    val title = stringResource(R.string.pick_caddies_title)
    val searchHint = stringResource(R.string.pick_caddies_search_hint)
    val confirmText = stringResource(R.string.common_done)

    // The selection lives only in this composition and is never reset on close. It survives
    // keyword changes and list refreshes because rows match it by id, not by object.
    var selectedUserState = remember { mutableStateOf<User?>(null)}
    val scope = rememberCoroutineScope()
    // Closing waits 300 ms before calling onClose. The keyword is cleared afterwards, so the next
    // opening starts with an empty search. The job runs in this composition's scope: if the screen
    // leaves composition before the delay ends, neither onClose nor the reset runs.
    fun triggerClose() {
        scope.launch {
            delay(300)
            onClose()
            model.updateSearchKeyword("")
        }
    }

    val panelHeight = 642.s

    // imePadding shrinks this area when the keyboard opens, pushing the bottom-anchored panel up.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .imePadding(),
        contentAlignment = Alignment.TopStart
    ) {
        // This is the dimming scrim behind the panel; tapping it closes the picker.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.8f))
                .clickable(onClick = { triggerClose() })
        )

        // Bottom arrangement pins the fixed-height panel to the bottom, and statusBarsPadding
        // keeps it below the status bar.
        Column(
            modifier = Modifier.fillMaxSize().statusBarsPadding(),
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(panelHeight)
                    .clip(RoundedCornerShape(topStart = 16.s, topEnd = 16.s))
                    .background(Color.White)
                    .clickable(onClick = { focusManager.clearFocus() }),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            )  {
                Box(
                    modifier = Modifier.fillMaxWidth().height(51.s),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = title,
                        style = sansCNStyle(16.fsp, fontWeight = FontWeight.Medium, color = Color(0xFF3F3F3F))
                    )

                    // This row overlays the centered title in the same Box, so the close button
                    // sits at the right without shifting the title.
                    Row(
                        modifier = Modifier.fillMaxWidth().height(51.s),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier.size(30.s).clickable { triggerClose() },
                            contentAlignment = Alignment.Center
                        ) {
                            Image(
                                painter = painterResource(id = R.drawable.address_pick_close_icon),
                                contentDescription = null,
                                modifier = Modifier.size(14.s)
                            )
                        }
                        Spacer(modifier = Modifier.width(16.s))
                    }
                }

                Spacer(modifier = Modifier.height(sectionMargin))

                Box(
                    modifier = Modifier.width(345.s).height(36.s)
                        .clip(CircleShape)
                        .border(1.s, Color(0xFF9A9A9A), CircleShape)
                        .background(Color.White),
                    contentAlignment = Alignment.TopStart
                ) {
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(horizontal = 12.s),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.address_search_icon),
                            contentDescription = null,
                            modifier = Modifier.size(16.s)
                        )
                        Spacer(modifier = Modifier.width(16.s))
                        CustomInput(
                            modifier = Modifier.weight(1f),
                            value = searchKeyword,
                            onValueChange = { newValue ->
                                model.updateSearchKeyword(newValue)
                            },
                            placeholder = searchHint,
                            topStyle = sansCNStyle(16.fsp),
                            placeholderStyle = sansCNStyle(fontWeight = FontWeight.Medium, color = Color(0xFFBCBCBC)),
                            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                            singleLine = true
                        )
                    }
                }

                // Remembering the lambda keeps its identity stable, so PagingListContent is not
                // handed a new callback on every recomposition.
                val onRefresh = remember(pagingItems) { { pagingItems.refresh() } }

                // This is remembered only per pagingItems. That is fine because itemCount and
                // selectedUserState are read when the lambda runs, so new pages and selection
                // changes still show.
                val content: LazyListScope.() -> Unit = remember(pagingItems) { {
                    items(
                        count = pagingItems.itemCount,
                        key = pagingItems.itemKey { it.id }
                    ) { index ->
                        pagingItems[index]?.let { user ->
                            val onClick = remember(user) {
                                { selectedUserState.value = user }
                            }

                            ActivityServiceItemCard(
                                modifier = Modifier.clickable(onClick = onClick),
                                service = user,
                                backgroundColor = Color.White,
                                isSelected = selectedUserState.value?.id == user.id,
                                hideImages = true,
                                showSelect = true
                            )
                        }
                    }
                }}
                // The list takes whatever height the 642.s panel leaves after the header, search
                // field, button and spacers.
                Box(
                    modifier = Modifier.fillMaxWidth().weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    PagingListContent(
                        pagingItems = pagingItems,
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(horizontal = sectionMargin, vertical = 12.s),
                        verticalArrangement = Arrangement.spacedBy(6.s),
                        onRefresh = onRefresh,
                        content = content
                    )
                }

                Spacer(modifier = Modifier.height(sectionMargin))

                val selectedUser = selectedUserState.value
                Box(
                    modifier = Modifier
                        .width(150.s)
                        .height(48.s)
                        .clip(RoundedCornerShape(16.s))
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0XFF8047DD),
                                    Color(0XFF6126C0)
                                )
                            )
                        )
                        .then(
                            if (selectedUser != null && selectedUser.id.isNotEmpty() && selectedUser.id != "0") {
                                Modifier.clickable(onClick = {
                                    selectedUserState.value?.let {
                                        // The pick is reported at once. Closing follows 200 ms
                                        // later and the keyword is cleared after onClose, the same
                                        // order as triggerClose.
                                        onPickCaddies(it)
                                        scope.launch {
                                            delay(200)
                                            onClose()
                                            model.updateSearchKeyword("")
                                        }
                                    }
                                })
                            } else {
                                Modifier
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .background(Color.White.copy(alpha = if (selectedUser != null && selectedUser.id.isNotEmpty() && selectedUser.id != "0") {  0f
                                } else { 0.3f })),
                    )
                    Text(
                        text = confirmText,
                        color = Color(0XFFFDFAFF),
                        fontSize = 16.fsp,
                        fontWeight = FontWeight.Normal,
                        fontFamily = sourceHanSansCN
                    )
                }

                Spacer(modifier = Modifier.height(sectionMargin))
                // This reserves bottomNavBarHeight below the button so it is not hidden behind the
                // bottom bar.
                Spacer(modifier = Modifier.height(bottomNavBarHeight))
            }
        }
    }
}
