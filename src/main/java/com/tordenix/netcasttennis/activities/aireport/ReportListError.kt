/*
 * Names the kinds of failure a report list can show: network, unavailable, login.
 */
package com.tordenix.netcasttennis.activities.aireport

enum class ReportListError { NETWORK, UNAVAILABLE, LOGIN }
