package com.zalvomex.huipin.activity.userDetails.mineService;

import com.zalvomex.huipin.activity.loginAndRegisterActivity.HuiPinDealActivity;

/**
 * 常见问题的解答: 与HuiPinDealActivity相同的网页界面(extras: title, url)
 */
public class HelpNextActivity extends HuiPinDealActivity {
}
