/*
 * Shows a full-screen address picker: a dimmed backdrop, and a white bottom sheet that slides up
 * holding a search field, a list of matching addresses and a Done button. All data lives in
 * AddressPickViewModel. The keyword, results and selected address come in as lifecycle-aware
 * state, and typing, searching and tapping a row go back through updateKeyword, searchNow and
 * selectAddress. The only local state is isPresented, which drives the slide animation. Both ways
 * out, the close paths and Done, call onClose and then reset the keyword to an empty string, so
 * the next opening starts with a blank search field.
 */
package com.tordenix.netcasttennis.components.common

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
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
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.utils.fsp
import com.tordenix.netcasttennis.components.utils.s
import com.tordenix.netcasttennis.core.model.system.GeoAddress
import com.tordenix.netcasttennis.ui.theme.bottomNavBarHeight
import com.tordenix.netcasttennis.ui.theme.sectionMargin
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 地址选择界面
 * @param onClose 关闭回调
 * @param onPickAddress 选择地址回调
 * @param viewModel 地址选择视图模型
 */
@Composable
fun AddressPickScreen(
    onClose: () -> Unit,
    onPickAddress: (GeoAddress) -> Unit,
    viewModel: AddressPickViewModel = hiltViewModel(),
) {
    // Each flow is collected only while the lifecycle is at least STARTED, and each new value from
    // the view model recomposes the sheet.
    val searchKeyword by viewModel.searchKeyword.collectAsStateWithLifecycle()
    val searchResults by viewModel.searchResults.collectAsStateWithLifecycle()
    val selectedAddress by viewModel.selectedAddress.collectAsStateWithLifecycle()
    val focusManager = LocalFocusManager.current
    // The strings are resolved once at the top so that the nested lambdas and layout scopes below
    // can use plain String values.
    val titleText = stringResource(R.string.pick_address_title)
    val searchPlaceholder = stringResource(R.string.pick_address_search_hint)
    val searchText = stringResource(R.string.common_search)
    val doneText = stringResource(R.string.common_done)
    // Starts false so that AnimatedVisibility sees a false-to-true change and plays the enter
    // slide; starting true would show the sheet at once with no animation.
    var isPresented by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Keyed on Unit, so this runs once when the screen enters composition, not on each
    // recomposition; it opens the sheet and starts a first search before the user types anything.
    LaunchedEffect(Unit) {
        isPresented = true
        viewModel.triggerAddressSearch()
    }

    // 等待退出动画后关闭面板
    fun triggerClose() {
        // Runs in the remembered scope, so it is cancelled if the screen leaves composition during
        // the pause. After 300 ms, the same length as the tween specs, it hides the sheet, tells
        // the caller, and only then clears the keyword.
        scope.launch {
            delay(300)
            isPresented = false
            onClose()
            viewModel.updateKeyword("")
        }
    }

    // 提交搜索
    fun submitSearch() {
        // Shared by the keyboard's Search action and the Search text button, so both run the
        // search and drop focus from the text field.
        viewModel.searchNow()
        focusManager.clearFocus()
    }

    // imePadding shrinks this whole layer while the keyboard is open, so the bottom-aligned sheet
    // is pushed up above it.
    Box(modifier = Modifier
        .fillMaxSize()
        .imePadding()) {
        // A scrim at 80% opacity, drawn first so the sheet sits on top of it; a tap on the visible
        // dimmed area starts the same delayed close as the X button.
        Box(modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.8f))
            .clickable { triggerClose() })
        // The slide lambdas return the full height, so the sheet enters from, and leaves to, one
        // whole height below its resting place, with a fade added on both sides.
        AnimatedVisibility(
            visible = isPresented,
            enter = slideInVertically(animationSpec = tween(300)) { it } + fadeIn(),
            exit = slideOutVertically(animationSpec = tween(300)) { it } + fadeOut(),
            modifier = Modifier.fillMaxSize()) {
            // Arrangement.Bottom pins the sheet to the bottom edge, and statusBarsPadding keeps
            // its top clear of the status bar.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .statusBarsPadding(), verticalArrangement = Arrangement.Bottom
            ) {
                // A fixed 642.s high sheet with only the top corners rounded; a tap on any empty
                // part of it clears focus, which takes the cursor out of the search field.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(642.s)
                        .clip(RoundedCornerShape(16.s, 16.s))
                        .background(Color.White)
                        .clickable { focusManager.clearFocus() },
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The title is centered in the Box, and the close button sits in a full-width
                    // Row overlaid on it, so the title stays centered whatever the button's width.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(51.s), contentAlignment = Alignment.Center
                    ) {
                        Text(
                            titleText,
                            style = sansCNStyle(
                                fontSize = 16.fsp,
                                fontWeight = FontWeight.Medium,
                                color = Color(0xFF3F3F3F)
                            )
                        )
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(51.s),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The tap area is 22.s, the 14.s icon plus 4.s on each side, which
                            // makes the small icon easier to hit.
                            Box(
                                modifier = Modifier
                                    .size(14.s + 8.s)
                                    .clickable { triggerClose() },
                                contentAlignment = Alignment.Center
                            ) {
                                Image(
                                    painterResource(R.drawable.address_pick_close_icon),
                                    null,
                                    modifier = Modifier.size(14.s)
                                )
                            }
                            Spacer(Modifier.width(16.s))
                        }
                    }

                    Spacer(Modifier.height(sectionMargin))
                    // RoundedCornerShape(50) means 50 percent corners, which gives a pill shape;
                    // the same shape is passed to clip and border so the outline follows the
                    // rounded edge.
                    val shape = RoundedCornerShape(50)
                    Box(
                        modifier = Modifier
                            .width(345.s)
                            .height(36.s)
                            .clip(shape)
                            .background(Color.White)
                            .border(1.s, Color(0xFF9A9A9A), shape),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 12.s),
                            verticalAlignment = Alignment.CenterVertically,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            Image(
                                painterResource(R.drawable.address_search_icon),
                                null,
                                modifier = Modifier.size(16.s)
                            )
                            Spacer(Modifier.width(16.s))
                            // weight(1f) gives the field all the row width left between the icon
                            // and the Search button. Each edit goes to updateKeyword, and the
                            // shown text comes back through searchKeyword, so the field always
                            // shows what the view model holds.
                            CustomInput(
                                modifier = Modifier.weight(1f),
                                value = searchKeyword,
                                onValueChange = { viewModel.updateKeyword(it) },
                                placeholder = searchPlaceholder,
                                textStyle = sansCNStyle(
                                    fontWeight = FontWeight.Medium, color = Color(0xFF3F3F3F)
                                ),
                                placeholderStyle = sansCNStyle(
                                    fontWeight = FontWeight.Medium, color = Color(0xFFBCBCBC)
                                ),
                                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                                keyboardActions = KeyboardActions(onSearch = {
                                    submitSearch()
                                }),
                                singleLine = true,
                                boxed = true,
                            )
                            Spacer(Modifier.width(8.s))
                            // The Search button is 52.s wide and as tall as the 36.s search box,
                            // so the whole right end of the pill is tappable.
                            Box(modifier = Modifier
                                .width(52.s)
                                .fillMaxHeight()
                                .clickable {
                                    submitSearch()
                                }, contentAlignment = Alignment.Center,
                                content = {
                                    Text(
                                        searchText,
                                        style = sansCNStyle(
                                            fontSize = 14.fsp,
                                            fontWeight = FontWeight.Medium,
                                            color = Color(0xFF6126C0)
                                        )
                                    )
                                })
                        }
                    }
                    // weight(1f) gives the results all the height left in the fixed-height sheet,
                    // so a long list scrolls inside this area and never pushes the Done button off
                    // the sheet.
                    Column(
                        modifier = Modifier.fillMaxWidth().weight(1f), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
                        // With no results nothing is drawn here, not even the spacers, but the
                        // weighted area still keeps its height, so the Done button stays in place.
                        if (searchResults.isNotEmpty()) {
                            Spacer(Modifier.height(12.s))
                            LazyColumn(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(0.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                                // A row shows as checked when its detailAddress string equals the
                                // selected one, not when it is the same object; two results with
                                // the same detailAddress would both show checked.
                                items(searchResults) { address ->
                                    AddressItem(
                                        text = address.displayAddress,
                                        subText = address.detailAddress,
                                        checked = address.detailAddress == selectedAddress.detailAddress,
                                        onClick = { viewModel.selectAddress(address) }
                                    )
                                }
                            }
                            Spacer(Modifier.height(12.s))
                        }
                    }

                    Spacer(Modifier.height(sectionMargin))
                    // Done is enabled only while the selected address has a non-empty
                    // detailAddress.
                    val canDone = selectedAddress.detailAddress.isNotEmpty()
                    Box(
                        modifier = Modifier
                            .width(150.s)
                            .height(48.s)
                            .clip(RoundedCornerShape(16.s))
                            .background(
                                Brush.horizontalGradient(
                                    listOf(
                                        Color(0xFF8047DD), Color(0xFF6126C0)
                                    )
                                )
                            )
                            .then(
                                if (!canDone) Modifier.background(Color.White.copy(alpha = 0.3f)) else Modifier
                            )
                            .clickable(enabled = canDone) {
                                // Done hands the selected address to the caller and calls onClose
                                // right away, skipping the 300 ms pause of triggerClose. It then
                                // clears only the keyword and leaves the selection as it is in the
                                // view model.
                                if (canDone) {
                                    onPickAddress(selectedAddress)
                                    focusManager.clearFocus()
                                    onClose()
                                    viewModel.updateKeyword("")
                                }
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            doneText, style = sansCNStyle(
                                fontSize = 16.fsp, color = Color.White
                            )
                        )
                    }

                    Spacer(Modifier.height(sectionMargin))
                    // sectionMargin plus bottomNavBarHeight of empty space keeps the Done button
                    // above the bottom navigation bar's height.
                    Spacer(modifier = Modifier.height(bottomNavBarHeight))
                }
            }
        }
    }
}
