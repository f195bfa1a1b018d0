/*
 * Accepts a string only when the whole of it is 1, then one of 3, 4, 5, 7 or 8, then nine digits;
 * null or empty gives false.
 */
package com.zalvomex.huipin.tools;

import android.text.TextUtils;

public class IsPhone {
    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
		/*
		第一位必定为1，第二位为3、4、5、7、8中的一个，其他位置的可以为0-9
		*/
        String telRegex = "[1][34578]\\d{09}";//"[1]"代表第1位为数字1，"[34578]"代表第二位可以为3、4、5、7、8中的一个，"\\d{09}"代表后面是可以是0～9的数字，有9位
        if (TextUtils.isEmpty(mobiles)) return false;
        else return mobiles.matches(telRegex);
    }

}
