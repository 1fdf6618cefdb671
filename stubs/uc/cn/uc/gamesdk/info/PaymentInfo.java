/*
 * Holds payment fields, but only the amount can be read back; the rest have setters only.
 */
package cn.uc.gamesdk.info;

/**
 * Stand-in for the UC game SDK, written from the game's calls.
 */
public class PaymentInfo {
	private boolean mAllowContinuousPay;
	private String mCustomInfo;
	private String mRoleId;
	private String mRoleName;
	private String mGrade;
	private float mAmount;

	public void setAllowContinuousPay(boolean allow) {
		mAllowContinuousPay = allow;
	}

	public void setCustomInfo(String customInfo) {
		mCustomInfo = customInfo;
	}

	public void setRoleId(String roleId) {
		mRoleId = roleId;
	}

	public void setRoleName(String roleName) {
		mRoleName = roleName;
	}

	public void setGrade(String grade) {
		mGrade = grade;
	}

	public float getAmount() {
		return mAmount;
	}

	public void setAmount(float amount) {
		mAmount = amount;
	}
}
