package com.zalrorix.classcirle.student.module_login.activitys;

import com.zalrorix.classcirle.student.module_personalcenter.activitys.UserAgreementActivity;

/**
 * The user agreement, shown during registration: the same screen as from the settings.
 */
public class ReUserAgreementActivity extends UserAgreementActivity {
}
