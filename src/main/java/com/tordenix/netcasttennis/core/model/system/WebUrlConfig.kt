/*
 * Holds the web page addresses, mapped from snake_case JSON keys to properties through
 * kotlinx.serialization.
 */
package com.tordenix.netcasttennis.core.model.system

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All five fields are non-null with no defaults, so decoding fails if any key is missing from the
 * JSON.
 */
@Serializable
data class WebUrlConfig(
    @SerialName("user_agreement_page_url")
    val userAgreementPageUrl: String,
    @SerialName("privacy_policy_page_url")
    val privacyPolicyPageUrl: String,
    @SerialName("membership_agreement_page_url")
    val membershipAgreementPageUrl: String,
    @SerialName("license_page_url")
    val licensePageUrl: String,
    @SerialName("contact_page_url")
    val contactPageUrl: String
)
