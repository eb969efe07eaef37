/*
 * Tree node for a region: a code, a name and child regions of the same type, nested for province,
 * city and county. It is Serializable, so a tree can travel as a Serializable extra as long as the
 * list it holds can be serialized too.
 */
package com.gc.gc_android.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 地区(省、市、区县三级)
 */
public class Province implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay compatible while the set of fields does not change.
	 */
	private static final long serialVersionUID = 1L;

	private String codeid;// 地区编码
	private String cityname;// 地区名称
	private List<Province> provinceList;// 下级地区

	public String getCodeid() {
		return codeid;
	}

	public void setCodeid(String codeid) {
		this.codeid = codeid;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public List<Province> getProvinceList() {
		return provinceList;
	}

	public void setProvinceList(List<Province> provinceList) {
		this.provinceList = provinceList;
	}
}
