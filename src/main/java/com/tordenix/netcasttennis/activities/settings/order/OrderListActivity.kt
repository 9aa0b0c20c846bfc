/*
 * Shows a paged list of orders in a Compose screen hosted by OrderListActivity, which only sets
 * the themed OrderListContent; launchOrderListActivity opens it. OrderListContent gets
 * OrderListViewModel through Hilt and collects its PagingData flow into LazyPagingItems. It draws
 * a title bar, a full-area message chosen from the refresh load state, and a LazyColumn of
 * OrderItem rows whose footer is chosen from the append load state. Reading rows from the
 * LazyPagingItems is what makes Paging request further pages.
 */
package com.tordenix.netcasttennis.activities.settings.order

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme
import dagger.hilt.android.AndroidEntryPoint
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.paging.LoadState
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemKey
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.AppTextBar
import com.tordenix.netcasttennis.components.order.OrderItem
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.order.Order
import com.tordenix.netcasttennis.ui.theme.sansCNStyle

/**
 * Marked as a Hilt entry point so that hiltViewModel inside OrderListContent can supply an
 * injected OrderListViewModel.
 */
@AndroidEntryPoint
class OrderListActivity : Hilt_OrderListActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { NetcastTennisTheme { OrderListContent() } }
    }
}

/**
 * Starts the order list with an explicit intent that carries no extras, so the screen takes no
 * arguments.
 */
fun launchOrderListActivity(context: Context) {
    val intent = Intent(context, OrderListActivity::class.java)
    context.startActivity(intent)
}

@Composable
internal fun OrderListContent() {
    val context = LocalContext.current
    // The ViewModel outlives recomposition and configuration changes, so its cached paging flow
    // and its loaded pages are reused rather than fetched again.
    val viewModel: OrderListViewModel = hiltViewModel()
    val listState = rememberLazyListState()
    // Every branch below reads itemCount and loadState from this object, and each change to them
    // recomposes the screen.
    val orders: LazyPagingItems<Order> = viewModel.orders.collectAsLazyPagingItems()
    val normalTitle = stringResource(R.string.settings_purchase_history)
    val loadFailed = stringResource(R.string.common_load_failed_retry)
    val orderListEmpty = stringResource(R.string.order_list_empty_hint)
    val orderListAllLoaded = stringResource(R.string.order_list_all_loaded)
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF5F4F5))
    ) {
        AppTextBar(
            text = normalTitle,
            showLeftIcon = true,
            onLeftClick = {
                (context as Activity).finish()
            }
        )
        // The refresh state covers the first page load: Loading draws nothing here, Error shows
        // the failure text, and NotLoading shows the empty hint only when no order arrived; for
        // example, a first page that returns an empty list ends as NotLoading with itemCount 0.
        when (orders.loadState.refresh) {
            is LoadState.Loading -> {}
            is LoadState.Error -> {
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    Text(text = loadFailed, style = sansCNStyle())
                }
            }

            is LoadState.NotLoading -> {
                if (orders.itemCount == 0) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(text = orderListEmpty, style = sansCNStyle())
                    }
                }
            }
        }

        LazyColumn(
            state = listState,
            modifier = Modifier
                .fillMaxSize(),
            contentPadding = PaddingValues(bottom = getS(16))
        ) {
            // Keys come from order ids, so ids must be unique across all loaded pages because
            // LazyColumn rejects duplicate keys; a null entry, which Paging gives for a
            // placeholder, draws nothing.
            items(
                count = orders.itemCount,
                key = orders.itemKey { it.id }
            ) { index ->
                orders[index]?.let { order ->
                    OrderItem(order = order)
                }
            }

            // Footer reflecting the state of the next page load
            item {
                // The footer follows the load of the next page: a spinner while it runs and the
                // plain failure text on error, with no retry action.
                when (val append = orders.loadState.append) {
                    is LoadState.Loading -> {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(getS(16)),
                            contentAlignment = Alignment.Center
                        ) {
                            CircularProgressIndicator()
                        }
                    }
                    is LoadState.Error -> {
                        Text(text = loadFailed, style = sansCNStyle())
                    }
                    is LoadState.NotLoading -> {
                        // The end notice appears only once Paging reports no further pages and at
                        // least one order is shown, so an empty result shows only the centred
                        // empty hint, not both messages.
                        if (append.endOfPaginationReached && orders.itemCount > 0) {
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(getS(16)),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(text = orderListAllLoaded, style = sansCNStyle())
                            }
                        }
                    }
                }
            }
        }
    }
}
