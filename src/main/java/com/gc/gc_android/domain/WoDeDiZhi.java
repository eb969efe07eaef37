/*
 * Plain holder for one delivery address: recipient, phone, region code and name, street address,
 * label, postcode and a default flag. Every field is a String, so the default flag is compared as
 * text, not as a boolean. It does not implement Serializable.
 */
package com.gc.gc_android.domain;

/**
 * 我的地址
 */
public class WoDeDiZhi {

	private String id;
	private String name;// 收货人
	private String phone;// 联系电话
	private String province;
	/**
	 * area holds the region code and areaName its display name; they are set separately, so
	 * keeping the two in step is up to the caller.
	 */
	private String area;// 地区编码
	private String areaName;// 地区名称
	private String address;// 详细地址
	private String addressName;// 地址名称
	private String postCode;// 邮编
	private String isDefault;// 02：默认地址

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddressName() {
		return addressName;
	}

	public void setAddressName(String addressName) {
		this.addressName = addressName;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}
}
