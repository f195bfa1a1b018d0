/*
 * Splits an Alipay-style result string into fields and keeps only resultStatus and result; memo
 * and unknown keys are dropped.
 */
package com.zalvomex.huipin.alipay;

/**
 * 支付结果: 解析 resultStatus={…};result={…};memo={…}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        // The split happens only at a semicolon that is followed by a known key and "={", so
        // semicolons inside values survive. For example, "resultStatus={1};result={a;b}" yields
        // "1" and "a;b".
        for (String part : rawResult.split(";(?=(resultStatus|result|memo)=\\{)")) {
            int i = part.indexOf("={");
            if (i < 0 || !part.endsWith("}")) continue;
            String key = part.substring(0, i), value = part.substring(i + 2, part.length() - 1);
            if (key.equals("resultStatus")) resultStatus = value;
            else if (key.equals("result")) result = value;
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
