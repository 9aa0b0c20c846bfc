package com.tordenix.netcasttennis.components.club

/** 报名截止：先选日期，再选时刻 */
private enum class RegistrationDeadlineStep {
    /**
     * Entries are declared in the same order the steps are shown.
     */
    Date,
    Time,
}
