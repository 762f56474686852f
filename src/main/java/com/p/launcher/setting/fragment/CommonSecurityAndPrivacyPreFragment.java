package com.p.launcher.setting.fragment;

/**
 * The security and privacy page. Only what its host activity needs is here so far: its rows belong
 * to the security area.
 */
public class CommonSecurityAndPrivacyPreFragment extends SettingPreFragment {
}
