/*
 * Plain data holder for a member record: the user, member id and code, the current grade name and
 * integral value, and the next grade's name and integral value. Each field is a String with a
 * matching getter and setter, and stays null until its setter is called.
 */
package com.elsabex.zongzi.login.json;

public class PersonInfo_Member {
	private String user;
	private String integral;//当前积分
	private String memberCode;
	private String higherIntegral;
	private String higherGradeName;
	private String memberId;
	private String gradeName;//当前等级名称
	public String getGradeName() {
		return gradeName;
	}
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
	public String getHigherGradeName() {
		return higherGradeName;
	}
	public void setHigherGradeName(String higherGradeName) {
		this.higherGradeName = higherGradeName;
	}
	public String getMemberId() {
		return memberId;
	}
	public void setMemberId(String memberId) {
		this.memberId = memberId;
	}
	public String getHigherIntegral() {
		return higherIntegral;
	}
	public void setHigherIntegral(String higherIntegral) {
		this.higherIntegral = higherIntegral;
	}
	public String getMemberCode() {
		return memberCode;
	}
	public void setMemberCode(String memberCode) {
		this.memberCode = memberCode;
	}
	public String getIntegral() {
		return integral;
	}
	public void setIntegral(String integral) {
		this.integral = integral;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}
}
