/*
 * Plain value holder for a sign-in response, whose string fields SignResponseParse fills from JSON
 * and callers read back through the getters. Every field stays null until set.
 */
package viva.reader.json;

public class SignResponseMessage {

	/**
	 * Raw response code. When it contains one of the codes the parser stops early on, every other
	 * field stays null.
	 */
	private String mCode;
	private String mSignNum;
	private String mCurrency;
	private String mExperence;
	private String mLevel;
	private String mDesc;
	/**
	 * Concatenation prints "null" for any field the parser left unset, so the output shows how far
	 * parsing got.
	 */
	@Override
	public String toString() {
		return "SignResponseMessage() code:"+mCode+" signNum:"+mSignNum+" currency:"+mCurrency+" experence:"+mExperence+" level:"+mLevel+" description:"+mDesc;
	}
	public String getmCode() {
		return mCode;
	}
	public void setmCode(String mCode) {
		this.mCode = mCode;
	}
	public String getmSignNum() {
		return mSignNum;
	}
	public void setmSignNum(String mSignNum) {
		this.mSignNum = mSignNum;
	}
	public String getmCurrency() {
		return mCurrency;
	}
	public void setmCurrency(String mCurrency) {
		this.mCurrency = mCurrency;
	}
	public String getmExperence() {
		return mExperence;
	}
	public void setmExperence(String mExperence) {
		this.mExperence = mExperence;
	}
	public String getmLevel() {
		return mLevel;
	}
	public void setmLevel(String mLevel) {
		this.mLevel = mLevel;
	}
	public String getmDesc() {
		return mDesc;
	}
	public void setmDesc(String mDesc) {
		this.mDesc = mDesc;
	}
	
	
	
}
