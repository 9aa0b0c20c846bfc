package com.tordenix.netcasttennis.activities.publishpost.uploadvideo

import android.os.Bundle

import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.IntentCompat

import com.tordenix.netcasttennis.activities.publishpost.analyzedirection.createAnalyzeDirectionActivityIntent
import com.tordenix.netcasttennis.activities.publishpost.createPublishVideoPostActivityIntent
import com.tordenix.netcasttennis.ui.theme.NetcastTennisTheme

import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class UploadVideoActivity : Hilt_UploadVideoActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If the PAGE_PARAMETER extra is missing, extras is null and all three values below reach
        // the screen as null.
        val extras = IntentCompat.getParcelableExtra(
            intent,
            "PAGE_PARAMETER",
            UploadVideoActivityParameter::class.java,
        )

        val _videoOssUrl = extras?.videoOssUrl
        val _videoCoverOssUrl = extras?.videoCoverOssUrl
        val _cameraVideoId = extras?.cameraVideoId

        // Result codes 1001 and 1002 are passed back to the caller, which then closes this page too
        val analyzeDirectionActivityResultLauncher =
            this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == 1001 ||
                    result.resultCode == 1002
                ) {
                    this.setResult(result.resultCode)
                    this.finish()
                }
            }

        // Only 1001 or 1002 close this page, as with the analyze-direction result; any other code,
        // including a cancel, leaves the user here.
        val publishVideoPostActivityResultLauncher =
            this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == 1001 ||
                    result.resultCode == 1002
                ) {
                    this.setResult(result.resultCode)
                    this.finish()
                }
            }

        this.setContent {
            NetcastTennisTheme {
                // Each jump hands the screen's argument to the matching intent builder, and this
                // page stays beneath the launched one until a closing code returns.
                UploadVideoScreen(
                    videoOssUrl = _videoOssUrl,
                    videoCoverOssUrl = _videoCoverOssUrl,
                    cameraVideoId = _cameraVideoId,
                    onBack = this::finish,
                    onJumpToAnalyzeDirectionPage = {
                        analyzeDirectionActivityResultLauncher.launch(
                            createAnalyzeDirectionActivityIntent(this, it),
                        )
                    },
                    onJumpToPublishPersonalPage = {
                        publishVideoPostActivityResultLauncher.launch(
                            createPublishVideoPostActivityIntent(this, it),
                        )
                    },
                )
            }
        }
    }
}
