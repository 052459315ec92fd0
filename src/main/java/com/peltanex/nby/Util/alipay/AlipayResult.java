/*
 * Holds a raw payment result string; parseResult must run before getResultStatus, which otherwise
 * returns null.
 */
package com.peltanex.nby.Util.alipay;

/**
 * 支付宝支付结果：从结果文本 resultStatus={...};memo={...};result={...} 中读出 resultStatus
 */
public class AlipayResult {
	private String rawResult;
	private String resultStatus;

	public AlipayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				// Skips the key and its opening brace and stops at the last closing brace in that
				// part, so resultStatus={42} yields 42.
				resultStatus = part.substring("resultStatus={".length(), part.lastIndexOf("}"));
			}
		}
	}

	public String getResultStatus() {
		return resultStatus;
	}
}
