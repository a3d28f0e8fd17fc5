/*
 * Declares an empty dashboard fragment that adds no members to BaseSyncFragment.
 */
package com.drametro.mobile.mobius_enterprise.app_lms.dashboard;

import unnamed.BaseSyncFragment;

public class DashboardFragment2 extends BaseSyncFragment {
}
