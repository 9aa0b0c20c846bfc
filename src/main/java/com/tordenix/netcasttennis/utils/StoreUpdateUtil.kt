/*
 * Opens an update page for the running app by trying vendor store deep links, then the generic
 * market link, and finally a web download URL. openStoreOrDownloadPage builds the candidate URIs
 * from the device manufacturer and brand, and hands each to tryStartView in order. The first URI
 * that resolves and launches ends the search. If none works, the method returns having only
 * logged.
 */
package com.tordenix.netcasttennis.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

/**
 * 跳转应用商店或浏览器进行版本更新，尽量优先拉起对应厂商应用商店 Intent，失败再用 market 与下载地址兜底。
 */
object StoreUpdateUtil {

    private const val TAG = "StoreUpdateUtil"

    fun openStoreOrDownloadPage(context: Context, downloadUrl: String?) {
        val packageName = context.packageName
        // Manufacturer and brand are joined and lowercased, so a match in either field selects the
        // vendor store.
        val brandIdentity = "${Build.MANUFACTURER} ${Build.BRAND}".lowercase()
        val storeUris = buildList {
            when {
                // Honor is checked before Huawei so that a device reporting both names gets the
                // Honor scheme first, with the Huawei scheme as a second try.
                brandIdentity.contains("honor") -> {
                    add(Uri.parse("honormarket://details?id=$packageName"))
                    add(Uri.parse("appmarket://details?id=$packageName"))
                }
                brandIdentity.contains("huawei") ->
                    add(Uri.parse("appmarket://details?id=$packageName"))
                brandIdentity.contains("xiaomi") ||
                    brandIdentity.contains("redmi") ||
                    brandIdentity.contains("poco") ||
                    brandIdentity.contains("blackshark") ->
                    add(Uri.parse("mimarket://details?id=$packageName"))
                brandIdentity.contains("vivo") || brandIdentity.contains("iqoo") ->
                    add(Uri.parse("vivomarket://details?id=$packageName"))
                brandIdentity.contains("oppo") ||
                    brandIdentity.contains("oneplus") ||
                    brandIdentity.contains("realme") ->
                    add(Uri.parse("oppomarket://details?packagename=$packageName"))
            }
            // The generic market link is always last, and distinct() keeps any URI from being
            // tried twice.
            add(Uri.parse("market://details?id=$packageName"))
        }.distinct()

        for (uri in storeUris) {
            if (tryStartView(context, uri)) return
        }

        val web = downloadUrl?.takeIf { it.isNotBlank() }?.let { Uri.parse(it) }
        if (web != null && tryStartView(context, web)) return
    }

    private fun tryStartView(context: Context, uri: Uri): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // Resolving first skips intents that nothing handles; the catch still turns launch errors
        // into false, so the caller moves on to the next URI.
        if (intent.resolveActivity(context.packageManager) == null) {
            Log.d(TAG, "No activity for $uri")
            return false
        }
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            Log.w(TAG, "Failed to open $uri", e)
            false
        }
    }
}
