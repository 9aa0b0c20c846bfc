/*
 * Renders one order as a list row: product description, order number and purchase time on the
 * left, the price on the right, then a faint divider. The order number and time strings come from
 * string resources, and sizes are scaled through getS and getFsp.
 */
package com.tordenix.netcasttennis.components.order

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.tordenix.netcasttennis.R
import com.tordenix.netcasttennis.components.common.HorizontalDividerItem
import com.tordenix.netcasttennis.components.utils.getFsp
import com.tordenix.netcasttennis.components.utils.getS
import com.tordenix.netcasttennis.core.model.order.Order
import com.tordenix.netcasttennis.ui.theme.sansCNStyle
import com.tordenix.netcasttennis.ui.theme.urbanistStyle
import com.tordenix.netcasttennis.utils.DateUtil

@Composable
fun OrderItem(
    order: Order
) {
    // Formatted strings are resolved up front so the layout below only places them; createdAt is
    // passed through DateUtil before going into the time format.
    val orderNumberText = stringResource(R.string.order_number_fmt, order.orderNumber)
    val purchaseTimeText = stringResource(R.string.order_purchase_time_fmt, DateUtil.convertDateToInputDateString(order.createdAt))
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(getS(93))
            .padding(start = getS(24), end = getS(24), top = getS(16)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The row has a fixed height, which gives the weighted spacer in the left column a bounded
        // space to fill.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(getS(62)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives this column all width left after the price column is measured, so a
            // long description stays on the left instead of pushing the price out.
            Column(
                modifier = Modifier
                    .weight(1f),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = order.productDescription,
                    style = sansCNStyle(
                        fontSize = getFsp(16)
                    )
                )
                // The weighted spacer takes the free vertical space, so the description sits at
                // the top and the two grey lines sit at the bottom of the row.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = orderNumberText,
                    style = sansCNStyle(
                        fontSize = getFsp(12),
                        color = Color(0xFF8C8C8C)
                    )
                )
                Spacer(modifier = Modifier.height(getS(2)))
                Text(
                    text = purchaseTimeText,
                    style = sansCNStyle(
                        fontSize = getFsp(12),
                        color = Color(0xFF8C8C8C)
                    )
                )
            }
            // Without a weight this column takes only the width of the price text.
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.Start,
            ) {
                // The yen sign is prefixed here; priceDisplayNumber is inserted as it is.
                Text(
                    text = "¥${order.priceDisplayNumber}",
                    style = urbanistStyle(
                        color = Color(0xFF000000)
                    )
                )
            }
        }
        Spacer(modifier = Modifier.height(getS(16)))
        // The divider uses the same grey as the secondary text, at 40% opacity.
        HorizontalDividerItem(
            modifier = Modifier.fillMaxWidth(),
            color = Color(0xFF8C8C8C).copy(alpha = 0.4f)
        )
    }
}
